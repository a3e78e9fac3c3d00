/*
 * Permission callback guarding CallActivity's screen capture. A grant calls
 * requestScreenCaptureOf, and a denial cancels the call with a fixed reason string. Requesting
 * starts the PrivacyCallbackUtils flow and a rationale calls onPrivacyStart.
 */
package app.crop;

import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;

import com.xiaomi.mitime.activity.CallActivity;

public class OverlayPermissionCallback implements FileUtils.PermissionCallback {
    public final CallActivity activity;

    public OverlayPermissionCallback(CallActivity callActivity) {
        this.activity = callActivity;
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void requestPermission(Context context) {
        PrivacyCallbackUtils.startPrivacyFlow(this, context);
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void onPermissionDenied() {
        // Unlike its sibling callbacks, this one ends the call itself on denial instead of only
        // stopping the privacy flow.
        CallActivity.cancelCallOf(this.activity, "CallActivity overlay permission not granted");
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void showRationale() {
        PrivacyCallbackUtils.onPrivacyStart(this);
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void onPermissionGranted() {
        CallActivity.requestScreenCaptureOf(this.activity);
    }
}
