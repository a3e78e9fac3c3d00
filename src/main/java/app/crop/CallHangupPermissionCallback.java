/*
 * Permission callback for CallActivity where a grant calls onAcceptVideoResult. The other three
 * hooks each go through PrivacyCallbackUtils with this callback as the argument: requesting starts
 * the privacy flow with the given context, a denial calls onPrivacyStop and a rationale calls
 * onPrivacyStart.
 */
package app.crop;

import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;

import com.xiaomi.mitime.activity.CallActivity;

public final class CallHangupPermissionCallback implements FileUtils.PermissionCallback {
    private final CallActivity activity;

    public CallHangupPermissionCallback(CallActivity callActivity) {
        this.activity = callActivity;
    }

    @Override // app.util.FileUtils.PermissionCallback
    public final void onPermissionGranted() {
        this.activity.onAcceptVideoResult();
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void requestPermission(Context context) {
        PrivacyCallbackUtils.startPrivacyFlow(this, context);
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void onPermissionDenied() {
        PrivacyCallbackUtils.onPrivacyStop(this);
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void showRationale() {
        PrivacyCallbackUtils.onPrivacyStart(this);
    }
}
