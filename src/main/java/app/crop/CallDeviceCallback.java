/*
 * Permission callback for CallActivity whose outcome depends on the count in the shared
 * SessionState singleton. A grant enables media streams for video calls; when count is 3 it also
 * shows the switch_device toast and switches call type using SessionState's online value. A denial
 * falls back through switchToAudioIfPermittedOf only when count is 3, and requesting does nothing
 * here.
 */
package app.crop;

import app.manager.SessionState;
import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;
import app.util.ToastUtils;

import android.content.Context;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.CallActivity;

public class CallDeviceCallback implements FileUtils.PermissionCallback {
    public final CallActivity activity;

    public CallDeviceCallback(CallActivity callActivity) {
        this.activity = callActivity;
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void requestPermission(Context context) {
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void onPermissionDenied() {
        // Any count other than 3 leaves a denial with no effect at all.
        if (SessionState.SingletonHolder.instance.count != 3) {
            return;
        }
        CallActivity.switchToAudioIfPermittedOf(this.activity);
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void showRationale() {
        PrivacyCallbackUtils.onPrivacyStart(this);
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void onPermissionGranted() {
        if (CallActivity.isVideoCall()) {
            this.activity.enableMediaStreams();
        }
        // This runs after the video check, so a video call at count 3 gets its streams enabled
        // first and then the toast and call-type switch.
        if (SessionState.SingletonHolder.instance.count == 3) {
            ToastUtils.showToastText(this.activity.getResources().getString(R.string.switch_device));
            this.activity.switchCallType(SessionState.SingletonHolder.instance.online);
        }
    }
}
