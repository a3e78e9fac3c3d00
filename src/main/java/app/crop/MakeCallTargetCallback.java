/*
 * Carries a MakeCallActivity and a boolean flag as a ToRemoteDialog target; the class only stores
 * the two values and declares no methods.
 */
package app.crop;

import app.ui.dialog.ToRemoteDialog;

import com.xiaomi.mitime.activity.MakeCallActivity;

public class MakeCallTargetCallback implements ToRemoteDialog.ToRemoteTarget {
    public final boolean flag;
    public final MakeCallActivity activity;

    public MakeCallTargetCallback(MakeCallActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }
}
