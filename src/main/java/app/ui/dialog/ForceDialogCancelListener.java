/*
 * Cancel handler for ForceDialog. With a callback set, it dismisses the bottom dialog that
 * MakeCallActivity returns for that callback's activity; with no callback, the tap does nothing.
 */
package app.ui.dialog;

import app.crop.PhoneNumberInputCallback;

import android.view.View;

import com.xiaomi.mitime.activity.MakeCallActivity;

public class ForceDialogCancelListener implements View.OnClickListener {
    public final ForceDialog dialog;

    public ForceDialogCancelListener(ForceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if (dialog.callback != null) {
            // Any other ForceCallback implementation throws ClassCastException here.
            PhoneNumberInputCallback callback = (PhoneNumberInputCallback) dialog.callback;
            MakeCallActivity.getBottomDialog(callback.activity).dismiss();
        }
    }
}
