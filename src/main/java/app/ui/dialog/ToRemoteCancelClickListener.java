/*
 * Cancel button of the remote-call dialog: when a target is set, it dismisses the dialog held by
 * the MakeCallTargetCallback's activity. The target must be of that type.
 */
package app.ui.dialog;

import app.crop.MakeCallTargetCallback;

import android.view.View;

import com.xiaomi.mitime.activity.MakeCallActivity;

public class ToRemoteCancelClickListener implements View.OnClickListener {

    public final ToRemoteDialog dialog;

    public ToRemoteCancelClickListener(ToRemoteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.target != null) {
            MakeCallActivity.getRemoteDialog(((MakeCallTargetCallback) dialog.target).activity).dismiss();
        }
    }

}
