/*
 * A stateless singleton permission callback for the call screen. Rationale, request and denial go
 * to PrivacyCallbackUtils with this instance, and only a grant reaches CallActivity, through its
 * static onCallPermissionGranted.
 */
package app.crop;

import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;

import com.xiaomi.mitime.activity.CallActivity;

public final class CallActivityCallback implements FileUtils.PermissionCallback {
    /**
     * One shared instance is enough because the class has no fields.
     */
    public static final CallActivityCallback INSTANCE = new CallActivityCallback();

    private CallActivityCallback() {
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
        PrivacyCallbackUtils.onPrivacyStop(this);
    }

    @Override
    public final void onPermissionGranted() {
        CallActivity.onCallPermissionGranted();
    }
}
