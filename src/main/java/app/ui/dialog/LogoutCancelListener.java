/*
 * Cancel handler for LogoutDialog. With a callback set, it dismisses the logout dialog that
 * UserInfoActivity returns for that callback's activity; with no callback, the tap does nothing.
 */
package app.ui.dialog;

import app.crop.UserInfoLogoutCallback;

import android.view.View;

import com.xiaomi.mitime.activity.UserInfoActivity;

public class LogoutCancelListener implements View.OnClickListener {
    public final LogoutDialog dialog;

    public LogoutCancelListener(LogoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if (dialog.callback != null) {
            // Any other LogoutCallback type throws ClassCastException here.
            UserInfoLogoutCallback callback = (UserInfoLogoutCallback) dialog.callback;
            UserInfoActivity.getLogoutDialog(callback.activity).dismiss();
        }
    }
}
