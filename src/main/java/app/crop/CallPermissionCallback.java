/*
 * Permission callback for accepting an incoming call in CallActivity. Requesting asks FileUtils
 * for permissions with request code 3003. A grant enables media streams and then accepts as video,
 * and a denial still accepts as audio when FileUtils.hasPermissions reports the needed permissions
 * present.
 */
package app.crop;

import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;

import com.xiaomi.mitime.activity.CallActivity;

public class CallPermissionCallback implements FileUtils.PermissionCallback {
    public final CallActivity activity;

    public CallPermissionCallback(CallActivity callActivity) {
        this.activity = callActivity;
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void requestPermission(Context context) {
        FileUtils.requestPermissions(this.activity, 3003);
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void onPermissionDenied() {
        // When hasPermissions is false, a denial does nothing here.
        if (FileUtils.hasPermissions(this.activity)) {
            CallActivity.acceptToAudioCallOf(this.activity);
        }
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void showRationale() {
        PrivacyCallbackUtils.onPrivacyStart(this);
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void onPermissionGranted() {
        // Streams are enabled before acceptVideoCall runs.
        CallActivity.enableMediaStreamsOf(this.activity);
        this.activity.acceptVideoCall();
    }
}
