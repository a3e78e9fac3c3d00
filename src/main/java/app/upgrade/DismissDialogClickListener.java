/*
 * Dialog button handler that only closes the dialog, whichever button was pressed.
 */
package app.upgrade;

import android.content.DialogInterface;

public class DismissDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
