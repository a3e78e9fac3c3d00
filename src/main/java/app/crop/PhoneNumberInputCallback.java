/*
 * Receives text entered in ForceDialog and starts a camera permission request for it on
 * MakeCallActivity. The result goes to a MakeCallByIdCallback built from this object and the
 * entered value.
 */
package app.crop;

import app.ui.dialog.ForceDialog;
import app.util.FileUtils;

import com.xiaomi.mitime.activity.MakeCallActivity;

public class PhoneNumberInputCallback implements ForceDialog.ForceCallback {
    public final MakeCallActivity activity;
    public final String number;
    public final int type;

    public PhoneNumberInputCallback(MakeCallActivity activity, int type, String number) {
        this.activity = activity;
        this.type = type;
        this.number = number;
    }

    public void onInput(String value) {
        FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(new MakeCallByIdCallback(this, value), new FileUtils.PermissionType[]{FileUtils.PermissionType.CAMERA});
        // The rationale step is switched off, so the request goes straight to the permission
        // check.
        request.showRationale = false;
        request.activity = this.activity;
        request.request();
    }
}
