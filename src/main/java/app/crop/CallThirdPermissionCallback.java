/*
 * Permission callback whose grant calls CallActivity.acceptToAudioCallOf. Requesting asks
 * FileUtils for permissions with request code 3004, which keeps its result apart from the 3003 and
 * 3005 requests of the sibling callbacks. Denial and rationale go to PrivacyCallbackUtils'
 * onPrivacyStop and onPrivacyStart.
 */
package app.crop;

import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;

import com.xiaomi.mitime.activity.CallActivity;

public class CallThirdPermissionCallback implements FileUtils.PermissionCallback {
    public final CallActivity activity;

    public CallThirdPermissionCallback(CallActivity callActivity) {
        this.activity = callActivity;
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void requestPermission(Context context) {
        FileUtils.requestPermissions(this.activity, 3004);
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void onPermissionDenied() {
        PrivacyCallbackUtils.onPrivacyStop(this);
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void showRationale() {
        PrivacyCallbackUtils.onPrivacyStart(this);
    }

    @Override // app.util.FileUtils.PermissionCallback
    public void onPermissionGranted() {
        CallActivity.acceptToAudioCallOf(this.activity);
    }
}
