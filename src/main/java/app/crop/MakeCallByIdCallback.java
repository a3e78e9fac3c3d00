/*
 * A permission callback built by PhoneNumberInputCallback with the text typed into the force
 * dialog. Whether the camera permission is granted or denied, it parses that text as a long and
 * calls MakeCallActivity.requestSwitch on the holder's activity.
 */
package app.crop;

import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;

import com.xiaomi.mitime.activity.MakeCallActivity;

public class MakeCallByIdCallback implements FileUtils.PermissionCallback {
    public final PhoneNumberInputCallback holder;
    public final String value;

    public MakeCallByIdCallback(PhoneNumberInputCallback holder, String value) {
        this.holder = holder;
        this.value = value;
    }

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
        // Text that is not a number, such as "abc", makes Long.parseLong throw
        // NumberFormatException here, just as on the granted path.
        MakeCallActivity.requestSwitch(this.holder.activity, Long.parseLong(this.value));
    }

    @Override
    public void onPermissionGranted() {
        MakeCallActivity.requestSwitch(this.holder.activity, Long.parseLong(this.value));
    }
}
