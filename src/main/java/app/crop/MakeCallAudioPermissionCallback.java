/*
 * Permission callback built by MakeCallActivity and driven by FileUtils: the rationale goes to
 * PrivacyCallbackUtils.onPrivacyStart, the request to startPrivacyFlow with the given context, and
 * both grant and denial end in the activity's requestCameraPermission.
 */
package app.crop;

import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;

import com.xiaomi.mitime.activity.MakeCallActivity;

/**
 * The audio permission for a remote-assistance link that waited for the long connection. Whatever
 * the answer, the camera is asked for next, and that answer opens the link's dialog.
 */
public class MakeCallAudioPermissionCallback implements FileUtils.PermissionCallback {
    public final MakeCallActivity activity;

    public MakeCallAudioPermissionCallback(MakeCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showRationale() {
        PrivacyCallbackUtils.onPrivacyStart(this);
    }

    @Override
    public void requestPermission(Context context) {
        PrivacyCallbackUtils.startPrivacyFlow(this, context);
    }

    /**
     * A denial does not stop the flow here; the camera step still runs.
     */
    @Override
    public void onPermissionDenied() {
        this.activity.requestCameraPermission();
    }

    @Override
    public void onPermissionGranted() {
        this.activity.requestCameraPermission();
    }
}
