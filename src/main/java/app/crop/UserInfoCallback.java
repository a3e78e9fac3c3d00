package app.crop;

import app.call.AppRuntime;
import app.ui.dialog.NameInputDialog;
import app.voip.core.AccountManagerImpl;

import com.xiaomi.mitime.activity.UserInfoActivity;

/**
 * Holds the activity so name callbacks such as DeviceNameConsumer can reach its views.
 */
public class UserInfoCallback implements NameInputDialog.NameCallback {
    public final UserInfoActivity activity;

    public UserInfoCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends the new nickname to the server; DeviceNameConsumer shows it once the server accepts it.
     */
    @Override
    public void onName(String name) {
        ((AccountManagerImpl) AppRuntime.getInstance().accountManager)
                .updateUserInfo(name, null, null, new DeviceNameConsumer(this, name));
    }
}
