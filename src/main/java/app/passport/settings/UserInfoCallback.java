/*
 * Passes the outcome of the notification task back to UserInfoTransparentActivity. On success it
 * calls onSent. A client error shows a toast, reports a failed user-info result and closes the
 * screen. A server error shows a dialog, and a passport URL opens the notification screen for the
 * account.
 */
package app.passport.settings;

import android.widget.Toast;

import app.passport.account.helper.AccountResponseHelper;
import app.passport.account.ui.login.ErrorDialogs.ErrorHandler;
import app.passport.core.api.ErrorInfo;
import app.util.FileUtils;

import com.xiaomi.passport.ui.settings.UserInfoTransparentActivity;

/**
 * Every path clears notificationTask first. Client errors close the screen, while server errors keep it open
 * behind the dialog.
 */
public class UserInfoCallback implements AccountTask.TaskCallback {
    public final UserInfoTransparentActivity activity;

    @Override
    public void onFinished() {
        this.activity.notificationTask = null;
        this.activity.onSent();
    }

    @Override
    public void onError(int errorCode) {
        this.activity.notificationTask = null;
        Toast.makeText(this.activity, errorCode, Toast.LENGTH_LONG).show();
        // The failure report takes the same error code that the toast shows as a resource id.
        FileUtils.reportUserInfoResult(this.activity.getApplicationContext(), false, errorCode);
        this.activity.finish();
    }

    @Override
    public void onServerError(ErrorInfo errInfo) {
        this.activity.notificationTask = null;
        if (!this.activity.isFinishing()) {
            ErrorHandler.showError(this.activity, errInfo);
        }
    }

    @Override
    public void onPassportUrl(String url) {
        this.activity.notificationTask = null;
        // This intent carries only the account name. Unlike the password-change flow, it adds no
        // pass token, and its result returns under request code 10001.
        this.activity.startActivityForResult(AccountResponseHelper.getNotificationIntent(this.activity, null, url, "passportapi", true, null).putExtra("userId", this.activity.account.name), 10001);
    }

    public UserInfoCallback(UserInfoTransparentActivity activity) {
        this.activity = activity;
    }
}
