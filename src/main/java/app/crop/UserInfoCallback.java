package app.crop;

import app.ui.dialog.NameInputDialog;

import com.xiaomi.mitime.activity.UserInfoActivity;

/**
 * Holds the activity so name callbacks such as DeviceNameConsumer can reach its views.
 */
public class UserInfoCallback implements NameInputDialog.NameCallback {
    public final UserInfoActivity activity;

    public UserInfoCallback(UserInfoActivity activity2) {
        this.activity = activity2;
    }
}
