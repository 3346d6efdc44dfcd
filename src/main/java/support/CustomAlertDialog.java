/*
 * Shows a non-cancelable, untitled, fullscreen status dialog with one message and one button;
 * pressing the button records first-run and registration flags in SharedValues, opens the next
 * activity and finishes the host activity. The constructor builds everything, and showDialog only
 * displays the text and wires the button, so one instance can be shown more than once.
 */
package support;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydabex.sanskar.stosacademypune.ParentsAuth_Activity;
import com.sydabex.sanskar.stosacademypune.R;
import com.sydabex.sanskar.stosacademypune.SplashScreen_Activity;

public class CustomAlertDialog {
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.btn_status)
    Button btnStatus;

    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;
    public Activity activity;
    SharedValues sharedValues;
    int what;

    public CustomAlertDialog(Activity activity) {
        this.activity = activity;
        sharedValues = SharedValues.getInstance(activity);
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setCancelable(false);
        // ButterKnife.bind must run on this inflated status_dialog view so tvText and btnStatus
        // are set before showDialog uses them.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.status_dialog, null);
        dialogBuilder.setView(dialogView);
        ButterKnife.bind(this, dialogView);
        alertDialog = dialogBuilder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * Each call replaces the button's click listener, so the what passed last decides the
     * destination. On click, firstTime and isFcmRegister are saved as true first; what equal to 1
     * then also stores 2 under isDialogShow and opens SplashScreen_Activity, and every other value
     * opens ParentsAuth_Activity.
     */
    public void showDialog(String strText, final int what) {
        alertDialog.show();
        tvText.setText(strText);
        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                sharedValues.saveBooleanData(sharedValues.firstTime, true);
                sharedValues.saveBooleanData(sharedValues.isFcmRegister, true);
                if (what == 1) {
                    sharedValues.saveIntData(sharedValues.isDialogShow, 2);
                    Intent loginIntent = new Intent(v.getContext(), SplashScreen_Activity.class);
                    v.getContext().startActivity(loginIntent);
                    activity.finish();
                } else {
                    Intent loginIntent = new Intent(v.getContext(), ParentsAuth_Activity.class);
                    v.getContext().startActivity(loginIntent);
                    activity.finish();
                }
            }
        });
    }


}
