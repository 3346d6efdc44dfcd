/*
 * Shows and hides a non-cancelable, untitled, fullscreen dialog holding a dilating-dots animation
 * while work runs. getInstance returns a new object each time, so the same instance that called
 * showDialog must be kept to call dismissDialog.
 */
package support;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sydabex.sanskar.stosacademypune.R;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

public class CustomProgressBar {

    DilatingDotsProgressBar dilatingDotsProgressBar;
    DotProgressBar dotProgressBar;
    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;
    Activity activity;

    /**
     * The dialog and its window settings are built once here; the dialog itself appears only on
     * showDialog.
     */
    public CustomProgressBar(Activity activity) {
        this.activity = activity;
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setCancelable(false);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_dot_progress_bar, null);
        dialogBuilder.setView(dialogView);

        dotProgressBar = (DotProgressBar) dialogView.findViewById(R.id.dot_progress_bar);
        dilatingDotsProgressBar = (DilatingDotsProgressBar) dialogView.findViewById(R.id.progress);
        alertDialog = dialogBuilder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static CustomProgressBar getInstance(Activity activity) {
        return new CustomProgressBar(activity);
    }

    /**
     * Closes the dialog and stops the dots animation at once; showDialog is the reverse, opening
     * the dialog before starting the dots.
     */
    public void dismissDialog() {
        alertDialog.dismiss();
        dilatingDotsProgressBar.hideNow();
    }

    public void showDialog() {
        alertDialog.show();
        dilatingDotsProgressBar.showNow();
    }
}
