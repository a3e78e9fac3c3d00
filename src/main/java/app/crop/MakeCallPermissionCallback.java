package app.crop;

import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;

import com.xiaomi.mitime.activity.MakeCallActivity;

/**
 * Unlike the other permission callbacks, both outcomes here reach the activity and neither ends
 * the privacy flow.
 */
public class MakeCallPermissionCallback implements FileUtils.PermissionCallback {
    public final MakeCallActivity activity;

    @Override
    public void onDestroy() {
        PrivacyCallbackUtils.onPrivacyStart(this);
    }

    @Override
    public void onStart(Context context) {
        PrivacyCallbackUtils.startPrivacyFlow(this, context);
    }

    public MakeCallPermissionCallback(MakeCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied() {
        // The boolean tells showRemoteDialog whether permission was granted.
        MakeCallActivity.showRemoteDialog(this.activity, false);
    }

    @Override
    public void onGranted() {
        MakeCallActivity.showRemoteDialog(this.activity, true);
    }
}
