/*
 * Shows the splash layout, stores the device ANDROID_ID in the static SecureID, and reads the
 * stored isDialogShow flag. A value of 1 shows a deactivation alert and stays on this screen.
 * Every other value opens ParentsAuth_Activity after SPLASH_TIME_OUT milliseconds (3000, which is
 * three seconds) and closes the splash. The back button is ignored, so the user cannot leave
 * during the wait.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import support.CustomAlertDialog;
import support.SharedValues;

public class SplashScreen_Activity extends AppCompatActivity {
    private static int SPLASH_TIME_OUT = 3000;
    CustomAlertDialog customAlertDialog;
    public static String SecureID;
    SharedValues sharedValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen_activity);
        sharedValues = SharedValues.getInstance(this);
        customAlertDialog = new CustomAlertDialog(this);
        SecureID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        int isDialogShow = sharedValues.getIntData(SharedValues.isDialogShow);
        // A value of 2 and any other value take the same path, so only 1 blocks the app from
        // moving on.
        if (isDialogShow == 1) {
            customAlertDialog.showDialog("Your account is deactivated.Kindly contact to administrator.", 1);
        } else if (isDialogShow == 2) {
            nextActivity();
        } else {
            nextActivity();
        }
    }

    private void nextActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashScreen_Activity.this, ParentsAuth_Activity.class);
                startActivity(i);
                // Finishing the splash means back from the login screen does not return here.
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    public void onBackPressed() {
        //Do Nothing
    }
}
