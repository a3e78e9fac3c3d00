/*
 * Album option of the avatar dialog. It reports source 1 and closes the activity's icon dialog. It
 * then asks for READ_EXTERNAL_STORAGE, with a GalleryPermissionCallback to handle the outcome and
 * a rationale shown. The target must be a UserInfoAlbumCallback.
 */
package app.ui.dialog;

import app.crop.GalleryPermissionCallback;
import app.crop.UserInfoAlbumCallback;
import app.log.Logger;
import app.util.FileUtils.PermissionRequest;
import app.util.FileUtils.PermissionType;

import android.view.View;

import com.xiaomi.mitime.activity.UserInfoActivity;

public class UserAvatarAlbumClickListener implements View.OnClickListener {

    public final UserAvatarDialog dialog;

    public UserAvatarAlbumClickListener(UserAvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.target != null) {
            Logger.log("UserAvatarDialog", "alum");

            // Source 1 here and 2 in the take-photo listener tell the two avatar options apart in
            // the report.
            UserAvatarDialog.reportSource(dialog, 1);

            // Jump to user info, pick an icon from local storage
            UserInfoActivity.getIconDialog(((UserInfoAlbumCallback) dialog.target).activity).dismiss();

            // check permission
            PermissionRequest request = new PermissionRequest(
                    new GalleryPermissionCallback((UserInfoAlbumCallback) dialog.target),
                    new PermissionType[]{PermissionType.READ_EXTERNAL_STORAGE});
            // The activity and rationale flag are set on the request before request() is called.
            request.activity = ((UserInfoAlbumCallback) dialog.target).activity;
            request.showRationale = true;
            request.request();
        }
    }

}
