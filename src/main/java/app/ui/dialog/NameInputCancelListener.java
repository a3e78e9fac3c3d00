/*
 * Closes the name dialog on click without reading the edit text or calling the callback.
 */
package app.ui.dialog;

import android.view.View;

/**
 * Cancel of the name dialog: closes it and keeps the old name.
 */
public class NameInputCancelListener implements View.OnClickListener {
    public final NameInputDialog dialog;

    public NameInputCancelListener(NameInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
