/*
 * Carries out the force dialog's confirmed choice: closes the bottom dialog of the callback's
 * activity, then either cancels by number through CallOperator or passes the number to the
 * callback's onInput.
 */
package app.ui.dialog;

import app.call.AppRuntime;
import app.crop.PhoneNumberInputCallback;
import app.voip.core.CallOperator;

import android.view.View;

import com.xiaomi.mitime.activity.MakeCallActivity;

/**
 * The OK button of the force dialog on a "my devices" row: type 100 hangs up the call on that
 * device at once, type 101 pulls its call over to this device (camera permission first).
 */
public class ForceDialogOkListener implements View.OnClickListener {
    public final ForceDialog dialog;

    public ForceDialogOkListener(ForceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // As with the cancel button, a null callback does nothing and any other must be a
        // PhoneNumberInputCallback.
        if (dialog.callback != null) {
            PhoneNumberInputCallback callback = (PhoneNumberInputCallback) dialog.callback;
            MakeCallActivity.getBottomDialog(callback.activity).dismiss();
            if (callback.type == 100) {
                ((CallOperator) AppRuntime.getInstance().callTag).forceCancel(Long.parseLong(callback.number));
            } else {
                // Every type other than 100 takes this path.
                callback.onInput(callback.number);
            }
        }
    }
}
