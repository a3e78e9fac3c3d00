package app.ui.dialog;

import app.crop.MakeCallTargetCallback;

import android.view.View;

import com.xiaomi.mitime.activity.MakeCallActivity;

public class ToRemoteOkClickListener implements View.OnClickListener {

    public final ToRemoteDialog dialog;

    public ToRemoteOkClickListener(ToRemoteDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The target must be a MakeCallTargetCallback. The remote call is started before the dialog is
     * dismissed, using the callback's flag (whether the call goes to a Nuwa device).
     */
    @Override
    public void onClick(View view) {
        if (dialog.target != null) {
            MakeCallActivity.startRemoteCallFor(((MakeCallTargetCallback) dialog.target).activity,
                    ((MakeCallTargetCallback) dialog.target).flag);
            MakeCallActivity.getRemoteDialog(((MakeCallTargetCallback) dialog.target).activity).dismiss();
        }
    }

}
