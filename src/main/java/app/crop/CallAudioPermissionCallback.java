/*
 * Permission callback tied to one CallActivity on the path that changes the call to audio and
 * accepts it. requestPermission asks again through FileUtils. Denial and rationale go to
 * PrivacyCallbackUtils as stop and start, and a grant calls onAcceptToAudioResult.
 */
package app.crop;

import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;

import com.xiaomi.mitime.activity.CallActivity;

/**
 * Asks again for the audio permission after the settings screen of request code 3004 (change to
 * audio and accept). A grant accepts the call as audio.
 */
public class CallAudioPermissionCallback implements FileUtils.PermissionCallback {
    public final CallActivity activity;

    public CallAudioPermissionCallback(CallActivity callActivity) {
        this.activity = callActivity;
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void requestPermission(Context context) {
        // The context argument is ignored; the request is made on the stored activity with code
        // 3004.
        FileUtils.requestPermissions(this.activity, 3004);
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void onPermissionDenied() {
        // This callback itself is passed, so the privacy helper's stop and start calls both get
        // the same object.
        PrivacyCallbackUtils.onPrivacyStop(this);
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void showRationale() {
        PrivacyCallbackUtils.onPrivacyStart(this);
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void onPermissionGranted() {
        this.activity.onAcceptToAudioResult();
    }
}
