package support;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Shows a plain alert with a title, a message and an OK button that closes it.
 */
public class AlertDialogManager {

    /**
     * status does not change the dialog; it looks the same either way.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        // create() builds the dialog without showing it, so the title, message and button are set
        // before show().
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // The context must be a running Activity; an application context cannot host a dialog
        // window.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
