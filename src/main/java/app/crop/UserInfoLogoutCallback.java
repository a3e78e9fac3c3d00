/*
 * Carries out a confirmed logout from UserInfoActivity. It signs out the app's account manager and
 * switches the passport wrapper from the system account to a local one when needed. It then
 * removes the account with AccountManager2::handleFuture as the completion handler, opens
 * LoginActivity, reports the logout to tracking, and finally finishes the activity and dismisses
 * the dialog.
 */
package app.crop;

import app.call.AppRuntime;
import app.login.AccountManager2;
import passport.account.AccountManagerWrapper;
import app.tracking.OneTrackAdapter;
import app.ui.dialog.LogoutDialog;
import app.voip.core.AccountManagerImpl;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.activity.LoginActivity;
import com.xiaomi.mitime.activity.UserInfoActivity;

public class UserInfoLogoutCallback implements LogoutDialog.LogoutCallback {
    public final UserInfoActivity activity;

    public UserInfoLogoutCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    public void onLogout() {
        ((AccountManagerImpl) AppRuntime.getInstance().accountManager).logout();
        AccountManagerWrapper accountManager = AccountManagerWrapper.get(App.getAppContext());
        if (accountManager.isUsingSystem()) {
            accountManager.setAccountType(AccountManagerWrapper.AccountType.LOCAL);
        }
        accountManager.removeAccount(AccountManager2::handleFuture, null);
        // LoginActivity is launched with true while this activity is still alive, before finish is
        // called.
        LoginActivity.launch(this.activity, true);
        OneTrackAdapter.logout();
        this.activity.finish();
        this.activity.logoutDialog.dismiss();
    }
}
