/*
 * Permission callback that opens the live photo screen through the wrapped UserInfoAlbumCallback
 * once permission is granted. Requesting starts the PrivacyCallbackUtils flow with the caller's
 * context, a denial calls onPrivacyStop and a rationale calls onPrivacyStart, each passing this
 * callback.
 */
package app.crop;

import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;

public final class LivePhotoPermissionCallback implements FileUtils.PermissionCallback {
    private final UserInfoAlbumCallback album;

    public LivePhotoPermissionCallback(UserInfoAlbumCallback callback) {
        this.album = callback;
    }

    @Override // app.util.FileUtils.PermissionCallback
    public final void onPermissionGranted() {
        this.album.openLivePhoto();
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
