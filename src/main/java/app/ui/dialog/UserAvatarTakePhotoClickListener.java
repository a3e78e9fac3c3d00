/*
 * Take-photo option of the avatar dialog. It reports source 2 and closes the activity's icon
 * dialog. It then asks for CAMERA, with a LivePhotoPermissionCallback to handle the outcome. The
 * target must be a UserInfoAlbumCallback.
 */
package app.ui.dialog;

import app.crop.LivePhotoPermissionCallback;
import app.crop.UserInfoAlbumCallback;
import app.log.Logger;
import app.util.FileUtils.PermissionRequest;
import app.util.FileUtils.PermissionType;

import android.view.View;

import com.xiaomi.mitime.activity.UserInfoActivity;

public class UserAvatarTakePhotoClickListener implements View.OnClickListener {

    public final UserAvatarDialog dialog;

    public UserAvatarTakePhotoClickListener(UserAvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.target != null) {
            Logger.log("UserAvatarDialog", "takePhoto");

            UserAvatarDialog.reportSource(dialog, 2);

            // Jump to user info, take a photo as a new icon
            UserInfoActivity.getIconDialog(((UserInfoAlbumCallback) dialog.target).activity).dismiss();

            // check permission
            PermissionRequest request = new PermissionRequest(
                    new LivePhotoPermissionCallback((UserInfoAlbumCallback) dialog.target),
                    new PermissionType[]{PermissionType.CAMERA});
            request.activity = ((UserInfoAlbumCallback) dialog.target).activity;
            request.showRationale = true;
            // Unlike the album option, this request also sets skipRationale alongside
            // showRationale.
            request.skipRationale = true;
            request.request();
        }
    }

}
