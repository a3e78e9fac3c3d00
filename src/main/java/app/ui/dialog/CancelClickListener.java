/*
 * Forwards a tap on the privacy dialog's cancel button to the dialog's listener as onDisagree, and
 * does nothing while no listener is set.
 */
package app.ui.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final PrivacyDialog dialog;

    public CancelClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PrivacyDialog.PrivacyDialogListener listener = dialog.listener;
        if (listener != null) {
            listener.onDisagree();
        }
    }
}
