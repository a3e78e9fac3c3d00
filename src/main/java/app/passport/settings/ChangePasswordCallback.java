/*
 * Handles the four outcomes of the pass-token check run before a password change, reporting each
 * one back to ChangePasswordActivity. Each handler first clears the activity's task reference and
 * ends by dismissing the loader. A passport URL opens a notification screen, a client error shows
 * a toast, a server error shows a dialog, and success applies the activity's pending new password.
 */
package app.passport.settings;

import app.passport.account.helper.AccountResponseHelper;
import app.account.login.AccountLoader;
import app.passport.account.ui.login.ErrorDialogs.ErrorHandler;
import app.passport.core.api.ErrorInfo;

import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.passport.ui.settings.ChangePasswordActivity;

/**
 * Every path clears passTokenCheck first, so a finished task never stays referenced from the activity.
 */
public class ChangePasswordCallback implements AccountTask.TaskCallback {
    public final ChangePasswordActivity activity;
    public final AccountLoader loader;

    @Override
    public void onPassportUrl(String url) {
        this.activity.passTokenCheck = null;
        // The intent opened here carries the account name and the pass token. Its result comes
        // back to the activity under request code 16.
        Intent intent = AccountResponseHelper.getNotificationIntent(this.activity, null, url, "passportapi", true, null);
        intent.putExtra("userId", this.activity.account.name);
        intent.putExtra("passToken", AccountResponseHelper.getPassToken(this.activity.getApplicationContext(), this.activity.account));
        this.activity.startActivityForResult(intent, 16);
        // Passing 0 for both animations turns off the screen transition.
        this.activity.overridePendingTransition(0, 0);
        this.loader.dismiss();
    }

    @Override
    public void onError(int errorCode) {
        this.activity.passTokenCheck = null;
        // The error code is passed to makeText as a string resource id.
        Toast.makeText(this.activity, errorCode, Toast.LENGTH_LONG).show();
        this.loader.dismiss();
    }

    @Override
    public void onServerError(ErrorInfo errInfo) {
        this.activity.passTokenCheck = null;
        // No dialog is shown on an activity that is already finishing.
        if (!this.activity.isFinishing()) {
            ErrorHandler.showError(this.activity, errInfo);
        }
        this.loader.dismiss();
    }

    @Override
    public void onFinished() {
        this.activity.passTokenCheck = null;
        // Success moves on to setting the password, using the newPassword field already stored on
        // the activity.
        this.activity.setPassword(this.activity.newPassword);
        this.loader.dismiss();
    }

    public ChangePasswordCallback(ChangePasswordActivity activity, AccountLoader loader) {
        this.activity = activity;
        this.loader = loader;
    }
}
