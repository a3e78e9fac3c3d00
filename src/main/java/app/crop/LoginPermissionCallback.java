/*
 * Permission callback for LoginActivity whose grant calls refreshLogin to continue the login.
 * Requesting starts the PrivacyCallbackUtils flow with the caller's context, a denial calls
 * onPrivacyStop and a rationale calls onPrivacyStart, each passing this callback so the utility
 * can report back to it.
 */
package app.crop;

import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;

import com.xiaomi.mitime.activity.LoginActivity;

public final class LoginPermissionCallback implements FileUtils.PermissionCallback {
    private final LoginActivity activity;

    public LoginPermissionCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override // app.util.FileUtils.PermissionCallback
    public final void onPermissionGranted() {
        this.activity.refreshLogin();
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
