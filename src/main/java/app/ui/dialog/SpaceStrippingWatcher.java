/*
 * Text watcher for NameInputDialog's name field. On each change it passes the current text and the
 * change's start offset to the dialog's removeSpaces; the before and after hooks do nothing.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

public class SpaceStrippingWatcher implements TextWatcher {

    public final NameInputDialog dialog;

    public SpaceStrippingWatcher(NameInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field is rewritten during the change notification itself; removeSpaces returns at
        // once when no spaces remain.
        dialog.removeSpaces(s, start, dialog.nameEdit);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void afterTextChanged(Editable s) {

    }
}
