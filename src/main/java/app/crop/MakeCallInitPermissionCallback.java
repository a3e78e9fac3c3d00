/*
 * FileUtils permission callback for MakeCallActivity's start-up request: rationale and request are
 * handed to PrivacyCallbackUtils, and grant and denial both lead to showRemoteDialogIfLinked.
 */
package app.crop;

import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;

import com.xiaomi.mitime.activity.MakeCallActivity;

/**
 * The start-up permission request of the home screen (phone state, plus audio and camera for a
 * remote-assistance link). Whatever the answer, a remote-assistance link then shows its dialog,
 * told whether the camera may be used.
 */
public class MakeCallInitPermissionCallback implements FileUtils.PermissionCallback {
    public final MakeCallActivity activity;

    public MakeCallInitPermissionCallback(MakeCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showRationale() {
        PrivacyCallbackUtils.onPrivacyStart(this);
    }

    @Override
    public void requestPermission(Context context) {
        PrivacyCallbackUtils.startPrivacyFlow(this, context);
    }

    @Override
    public void onPermissionDenied() {
        showRemoteDialogIfLinked();
    }

    @Override
    public void onPermissionGranted() {
        showRemoteDialogIfLinked();
    }

    /**
     * Does nothing unless the activity came from a remote intent; the camera permission is checked
     * at this moment, so the dialog sees the answer just given, or a grant from earlier even after
     * this request was denied.
     */
    public final void showRemoteDialogIfLinked() {
        if (this.activity.isRemoteIntent()) {
            MakeCallActivity.showRemoteDialogFor(this.activity, FileUtils.hasCameraPermission(this.activity));
        }
    }
}
