/*
 * Holds a number and a call type until permission returns. On a grant it passes both unchanged to
 * MakeCallActivity.dialNumber. Rationale, request and denial go to PrivacyCallbackUtils with this
 * instance, so a denial dials nothing.
 */
package app.crop;

import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;

import com.xiaomi.mitime.activity.MakeCallActivity;

public final class MakeCallCallback implements FileUtils.PermissionCallback {
    private final MakeCallActivity activity;
    /**
     * type and number are fixed at construction, so each dial attempt needs a new callback.
     */
    private final int type;
    private final String number;

    @Override
    public void showRationale() {
        PrivacyCallbackUtils.onPrivacyStart(this);
    }

    @Override
    public void requestPermission(Context context) {
        PrivacyCallbackUtils.startPrivacyFlow(this, context);
    }

    @Override
    public void onPermissionDenied() {
        PrivacyCallbackUtils.onPrivacyStop(this);
    }

    public MakeCallCallback(MakeCallActivity activity, String number, int type) {
        this.activity = activity;
        this.number = number;
        this.type = type;
    }

    @Override
    public final void onPermissionGranted() {
        this.activity.dialNumber(this.number, this.type);
    }
}
