/*
 * Singleton permission callback that forwards each event to PrivacyCallbackUtils: a permission
 * request starts the privacy flow, a denial goes to onPrivacyStop and a rationale to
 * onPrivacyStart, while a grant does nothing.
 */
package app.util;

import android.content.Context;

public final class PrivacyDialogCallback implements FileUtils.PermissionCallback {
    public static final PrivacyDialogCallback INSTANCE = new PrivacyDialogCallback();

    private PrivacyDialogCallback() {
    }

    @Override
    public final void onPermissionGranted() {

    }

    @Override
    public  void requestPermission(Context context) {
        PrivacyCallbackUtils.startPrivacyFlow(this, context);
    }

    @Override
    public  void onPermissionDenied() {
        PrivacyCallbackUtils.onPrivacyStop(this);
    }

    @Override
    public  void showRationale() {
        PrivacyCallbackUtils.onPrivacyStart(this);
    }
}
