/*
 * Builds, once per instance, a dialog that cannot be cancelled, has no title, a transparent
 * background and a full-screen window, using the custom_dialog_splash layout. showDialog puts a
 * message into that dialog and shows it. The OK button dismisses it.
 */
package com.sydabex.sanskar.stosacademypune;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class CustomDialog {
    Activity activity;
    AlertDialog.Builder dialogBuilder;
    TextView tv_display_msg;
    Button btn_ok;
    AlertDialog alertDialog;

    public CustomDialog(Activity activity) {
        this.activity = activity;
        dialogBuilder = new AlertDialog.Builder(activity);
        // The back key and outside touches cannot close it; only the OK button or dismissDialog
        // can.
        dialogBuilder.setCancelable(false);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_splash, null);
        dialogBuilder.setView(dialogView);
        tv_display_msg = (TextView) dialogView.findViewById(R.id.display_msg);
        btn_ok = (Button) dialogView.findViewById(R.id.btnOk);
        alertDialog = dialogBuilder.create();
        // Window features must be requested before the dialog is first shown, so this stays in the
        // constructor.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    /**
     * Not a singleton: every call inflates and builds a new dialog.
     */
    public static CustomDialog getInstance(Activity activity) {
        return new CustomDialog(activity);
    }

    public void dismissDialog() {
        alertDialog.dismiss();
    }

    /**
     * The same instance can be shown again with a different message after dismissal.
     */
    public void showDialog(String message) {
        tv_display_msg.setText(message);
        alertDialog.show();
    }
}
