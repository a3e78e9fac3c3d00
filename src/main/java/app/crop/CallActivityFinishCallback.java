/*
 * A per-activity permission callback: a grant calls back into the owning CallActivity's
 * onFloatPermissionGranted. Rationale, request and denial go to PrivacyCallbackUtils with this
 * instance.
 */
package app.crop;

import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;

import com.xiaomi.mitime.activity.CallActivity;

public final class CallActivityFinishCallback implements FileUtils.PermissionCallback {
    /**
     * Kept so that a grant reaches the same screen that asked; a static call like
     * CallActivityCallback's could not target one instance.
     */
    private final CallActivity activity;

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
        PrivacyCallbackUtils.onPrivacyStop(this);
    }

    @Override
    public final void onPermissionGranted() {
        this.activity.onFloatPermissionGranted();
    }

    public CallActivityFinishCallback(CallActivity activity) {
        this.activity = activity;
    }
}
