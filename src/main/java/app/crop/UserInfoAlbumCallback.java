/*
 * Avatar picker actions for UserInfoActivity. openGallery writes a fixed single-pick setup into
 * the shared GalleryConfig singleton, registers the activity as the static result listener and
 * starts GalleryActivity. openLivePhoto starts LivePhotoActivity with 777.
 * GalleryPermissionCallback and LivePhotoPermissionCallback call these once permission is granted.
 */
package app.crop;

import app.gallery.model.GalleryConfig;
import app.ui.dialog.UserAvatarDialog;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.GalleryActivity;
import com.xiaomi.mitime.activity.LivePhotoActivity;
import com.xiaomi.mitime.activity.UserInfoActivity;

public class UserInfoAlbumCallback implements UserAvatarDialog.AvatarCallback {
    public final UserInfoActivity activity;

    public UserInfoAlbumCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    public void openGallery() {
        Context context = this.activity;
        // GalleryConfig is shared, so each option used here is set again before launch, and
        // clearing the static listener drops whatever an earlier caller set.
        GalleryConfig.listener = null;
        GalleryConfig.getInstance().showVideo = false;
        GalleryConfig.getInstance().selectMode = 1;
        GalleryConfig.getInstance().multiSelect = true;
        // multiSelect was just set to true, so this always runs and caps maxCount at 1:
        // multi-select mode limited to a single image.
        if (GalleryConfig.getInstance().multiSelect) {
            GalleryConfig.getInstance().maxCount = 1;
        }
        GalleryConfig.getInstance().showOriginal = true;
        GalleryConfig.getInstance().showGif = true;
        GalleryConfig.getInstance().showPreview = true;
        // showPreview was just set to true, so this block always runs. Its only net change is
        // turning showOriginal back to false.
        if (GalleryConfig.getInstance().showPreview) {
            GalleryConfig.getInstance().selectMode = 1;
            GalleryConfig.getInstance().multiSelect = true;
            GalleryConfig.getInstance().showOriginal = false;
        }
        GalleryConfig.getInstance().setPreviewContainer(R.id.preview_container);
        // resultListener is static. This activity receives the picked result.
        GalleryActivity.resultListener = this.activity;
        // Both static fields are set before the activity starts.
        GalleryActivity.pendingGalleryId = 666;
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("is_original", false);
        context.startActivity(intent);
    }

    public void openLivePhoto() {
        // The activity is passed twice, as the first and the third argument, with 777 between
        // them.
        LivePhotoActivity.start(this.activity, 777, this.activity);
    }
}
