/*
 * Passes the outcome of the phone task back to UserPhoneInfoActivity. On success it shows the
 * phone number. A client error shows a toast and reports a failed user-info result, a server error
 * shows a dialog, and a passport URL opens the notification screen for the account.
 */
package app.passport.settings;

import android.widget.Toast;

import app.passport.account.helper.AccountResponseHelper;
import app.passport.account.ui.login.ErrorDialogs.ErrorHandler;
import app.passport.core.api.ErrorInfo;
import app.util.FileUtils;

import com.xiaomi.passport.ui.settings.UserPhoneInfoActivity;

/**
 * Every path clears phoneTask first. Unlike a successful finish, errors leave the activity open, so the
 * user can retry.
 */
public class UserPhoneCallback implements AccountTask.TaskCallback {
    public final UserPhoneInfoActivity activity;

    @Override
    public void onFinished() {
        this.activity.phoneTask = null;
        this.activity.showPhone();
    }

    @Override
    public void onError(int errorCode) {
        this.activity.phoneTask = null;
        Toast.makeText(this.activity, errorCode, Toast.LENGTH_LONG).show();
        // No finish call follows the report, so the screen stays open after the toast.
        FileUtils.reportUserInfoResult(this.activity.getApplicationContext(), false, errorCode);
    }

    @Override
    public void onServerError(ErrorInfo errInfo) {
        this.activity.phoneTask = null;
        if (!this.activity.isFinishing()) {
            ErrorHandler.showError(this.activity, errInfo);
        }
    }

    @Override
    public void onPassportUrl(String url) {
        this.activity.phoneTask = null;
        // Uses the same request code 10001 as UserInfoCallback and, like it, sends only the
        // account name as userId.
        this.activity.startActivityForResult(AccountResponseHelper.getNotificationIntent(this.activity, null, url, "passportapi", true, null).putExtra("userId", this.activity.account.name), 10001);
    }

    public UserPhoneCallback(UserPhoneInfoActivity activity) {
        this.activity = activity;
    }
}
