/*
 * Permission callback for CallActivity that, once permission is granted during a video call, turns
 * media streams back on unless the ControlManager state is CONTROLLER_BEING_CONTROLLING.
 * Requesting and denial do nothing here, and showing a rationale hands this callback to
 * PrivacyCallbackUtils.onPrivacyStart.
 */
package app.crop;

import app.remote.control.ControlManager;
import app.remote.control.ControlState;
import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;
import app.utils.CommonUtils;

import android.content.Context;

import com.xiaomi.mitime.activity.CallActivity;

public class CallControlPermissionCallback implements FileUtils.PermissionCallback {
    public final CallActivity activity;

    public CallControlPermissionCallback(CallActivity callActivity) {
        this.activity = callActivity;
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void requestPermission(Context context) {
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void onPermissionDenied() {
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void showRationale() {
        PrivacyCallbackUtils.onPrivacyStart(this);
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void onPermissionGranted() {
        // containsIdentity gets a one-element array, so the check is just whether the current
        // control state is that single value. Audio calls skip enabling streams whatever the
        // control state is.
        if (CallActivity.isVideoCall() && !CommonUtils.containsIdentity(ControlManager.getInstance().state, new ControlState[]{ControlState.CONTROLLER_BEING_CONTROLLING})) {
            this.activity.enableMediaStreams();
        }
    }
}
