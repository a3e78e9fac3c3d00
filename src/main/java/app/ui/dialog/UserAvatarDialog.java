/*
 * Builds the avatar source sheet: onCreate inflates the layout and wires the three buttons, show
 * docks the sheet full-width at the bottom, and reportSource logs and tracks the chosen source.
 * Each listener is given the dialog itself.
 */
package app.ui.dialog;

import app.log.Logger;
import app.tracking.OneTrackAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.xiaomi.mitime.R;

import java.util.HashMap;

/**
 * Bottom-aligned, full-width choice of where a new avatar comes from: the album or the camera.
 * The choices go to target through UserAvatarAlbumClickListener and
 * UserAvatarTakePhotoClickListener; cancel only closes the dialog.
 */
public class UserAvatarDialog extends Dialog {

    /**
     * Kept so show can check whether the owning Activity is still alive.
     */
    public Context context;
    /**
     * Not assigned anywhere in this class; the caller sets it.
     */
    public AvatarCallback target;
    public TextView albumButton;
    public TextView takePhotoButton;
    public TextView cancelButton;

    public UserAvatarDialog(Context context) {
        super(context, R.style.MiTimeDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated before the findViewById calls, which would return null otherwise.
        setContentView(R.layout.dialog_user_avatar);

        albumButton = findViewById(R.id.album);
        takePhotoButton = findViewById(R.id.take_photo);
        cancelButton = findViewById(R.id.cancel);

        albumButton.setOnClickListener(new UserAvatarAlbumClickListener(this));
        takePhotoButton.setOnClickListener(new UserAvatarTakePhotoClickListener(this));
        cancelButton.setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        // Like LogoutDialog: shown only for a live Activity, then docked at the bottom.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.show();
            // Size and gravity are applied after super.show, once the window is showing.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Reports which source the user chose: 1 the album, 2 the camera.
     */
    public static void reportSource(UserAvatarDialog dialog, int source) {
        // Any source other than 1 is reported as camera.
        String name = source == 1 ? "album" : "camera";
        Logger.info("UserAvatarDialog", "avatar source: " + name);
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", name);
        OneTrackAdapter.track("avatar_source", map);
    }

    public interface AvatarCallback {
        void openGallery();

        void openLivePhoto();
    }
}
