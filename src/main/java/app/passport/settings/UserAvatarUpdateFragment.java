/*
 * Asks the system for any image through ACTION_GET_CONTENT, decodes the returned content URI into
 * a bitmap, shows it at once and hands it to BackgroundTask for upload. The upload's callback runs
 * on the main thread and either reports failure with a toast or finishes the activity with the
 * result.
 */
package app.passport.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.InputStream;

import app.account.passport.ui.R;
import app.core.net.api.UserApi;
import app.core.passport.context.PassportContext;
import app.log.Logger;

/**
 * Changes the account's avatar: a picture chosen from the gallery is uploaded (UserApi.uploadAvatar); the
 * activity answers its caller with the new avatar's address ("avatar_url").
 */
public class UserAvatarUpdateFragment extends Fragment {
    static final int REQUEST_PICK_IMAGE = 1;

    private ImageView avatarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passport_fragment_avatar, container, false);
        avatarView = view.findViewById(R.id.passport_avatar);
        view.findViewById(R.id.passport_choose_avatar).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick and a result without a URI are all ignored.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        Bitmap bitmap = decode(data.getData());
        if (bitmap == null) {
            Toast.makeText(getActivity(), R.string.passport_avatar_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        avatarView.setImageBitmap(bitmap);
        upload(bitmap);
    }

    private Bitmap decode(Uri uri) {
        // try-with-resources closes the stream on every path; openInputStream may throw, e.g. when
        // the URI no longer resolves, and that is caught below and turned into null.
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
            // decodeStream gives null for data it cannot decode, which the caller treats like a
            // read failure.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.error("UserAvatarUpdate", "cannot read " + uri, e);
            return null;
        }
    }

    private void upload(Bitmap bitmap) {
        // The activity is taken now, so the callback still has it after the fragment has been
        // detached.
        Activity activity = getActivity();
        BackgroundTask.run(() -> {
            // Exceptions are caught inside the Callable and turned into null, so BackgroundTask
            // always calls back and the user sees the failure toast.
            try {
                return UserApi.uploadAvatar(PassportContext.create(activity, "passportapi"), bitmap);
            } catch (Exception e) {
                Logger.error("UserAvatarUpdate", "upload failed", e);
                return null;
            }
        }, result -> {
            // The activity may have been closed while the upload ran, and then there is nothing to
            // show.
            if (activity.isFinishing()) {
                return;
            }
            if (result == null) {
                Toast.makeText(activity, R.string.passport_avatar_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("avatar_url", (String) result));
            activity.finish();
        });
    }
}
