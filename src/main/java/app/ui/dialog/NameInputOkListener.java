/*
 * Submits the name typed in the dialog's edit field on click.
 */
package app.ui.dialog;

import android.text.TextUtils;
import android.view.View;

/**
 * OK of the name dialog: an empty name is ignored; otherwise the name goes to the dialog's callback
 * and the dialog closes.
 */
public class NameInputOkListener implements View.OnClickListener {
    public final NameInputDialog dialog;

    public NameInputOkListener(NameInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = dialog.nameEdit.getText().toString();
        // Only null or zero-length text is rejected; a name made of spaces passes.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (dialog.callback != null) {
            dialog.callback.onName(name);
        }
        // Closes even when no callback is set.
        dialog.dismiss();
    }
}
