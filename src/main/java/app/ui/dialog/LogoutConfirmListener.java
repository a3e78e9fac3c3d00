/*
 * Confirm handler for LogoutDialog. With a callback set, it casts it to UserInfoLogoutCallback and
 * calls onLogout; other callback types throw ClassCastException.
 */
package app.ui.dialog;

import app.crop.UserInfoLogoutCallback;

import android.view.View;

public class LogoutConfirmListener implements View.OnClickListener {
    public final LogoutDialog dialog;

    public LogoutConfirmListener(LogoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if (dialog.callback != null) {
            UserInfoLogoutCallback callback = (UserInfoLogoutCallback) dialog.callback;
            callback.onLogout();
        }
    }
}
