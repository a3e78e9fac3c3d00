/*
 * Reports the permission result to MakeCallActivity.showRemoteDialogFor as a boolean: true after a
 * grant and false after a denial. The method is called in both cases, and the flag tells it which.
 * Rationale and request go to PrivacyCallbackUtils with this instance.
 */
package app.crop;

import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;

import com.xiaomi.mitime.activity.MakeCallActivity;

public class MakeCallPermissionCallback implements FileUtils.PermissionCallback {
    public final MakeCallActivity activity;

    @Override
    public void showRationale() {
        PrivacyCallbackUtils.onPrivacyStart(this);
    }

    @Override
    public void requestPermission(Context context) {
        PrivacyCallbackUtils.startPrivacyFlow(this, context);
    }

    public MakeCallPermissionCallback(MakeCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionDenied() {
        MakeCallActivity.showRemoteDialogFor(this.activity, false);
    }

    @Override
    public void onPermissionGranted() {
        MakeCallActivity.showRemoteDialogFor(this.activity, true);
    }
}
