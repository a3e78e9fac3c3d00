/*
 * Connects a login screen to AccountManager2. The constructor holds the Activity weakly and
 * creates its own AccountManager2. ssoLogin fetches a token for the service id and passes it, with
 * the account name, to LoginActivity.performLogin. loginByMiManual runs the interactive
 * add-account flow and returns the account id and token as a Pair. ssoLogin casts view to
 * LoginActivityCallback, so it needs a LoginView of that type.
 */
package app.login;

import app.log.Logger;
import app.util.CommonUtils;
import app.call.listener.ValueCallback2;

import android.accounts.Account;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.ValueCallback;

import com.xiaomi.mitime.activity.LoginActivity;
import com.xiaomi.mitime.activity.LoginActivity.LoginActivityCallback;

import java.lang.ref.WeakReference;

public class LoginPresenter {


    /**
     * miid is neither stored nor used.
     */
    public LoginPresenter(Activity activity, int miid, LoginView loginView) {
        // Held weakly so the presenter does not keep the Activity alive; loginByMiManual checks
        // that it is still there before use.
        this.activityRef = new WeakReference<>(activity);
        this.accountPresenter = new AccountManager2();
        this.view = loginView;
    }

    public WeakReference<Activity> activityRef;
    public AccountManager2 accountPresenter;
    public LoginView view;

    public interface LoginView {
        void onLoginFinished();
    }


    public void ssoLogin(long miId) {
        Logger.debug("LoginPresenter", "mi sso login start miId : " + miId);
        // The catch covers exceptions thrown while starting getToken. A null token that reaches
        // the callback takes the same onLoginFailed path.
        try {
            this.accountPresenter.getToken("voip.mitime", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String token) {
                    if (token != null) {
                        Logger.info("LoginPresenter", "service token from passportsdk success");
                        // The account id comes from parsing the account name as a long, so a
                        // non-numeric name throws NumberFormatException here.
                        LoginActivity.performLogin(((LoginActivityCallback) view).activity, Long.parseLong(CommonUtils.getXiaomiAccountName()), token);
                        return;
                    }
                    Logger.warn("LoginPresenter", "Failed get service token from passportsdk ");
                    ((LoginActivityCallback) view).onLoginFailed();
                }
            });
        } catch (Exception e) {
            Logger.error("LoginPresenter", "ssoLogin error", e);
            ((LoginActivityCallback) this.view).onLoginFailed();
        }
    }


    public void loginByMiManual(final boolean usePassword, ValueCallback2<Pair<Long, String>> callback2) {
        Logger.warn("LoginPresenter", "loginByMiManual");
        WeakReference<Activity> weakReference = this.activityRef;
        // If the Activity has been collected, nothing runs and callback2 is never invoked.
        if (weakReference != null && weakReference.get() != null) {
            this.accountPresenter.loginWithAccount(this.activityRef.get(), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String token) {
                    // Null or empty tokens are dropped without calling callback2. Otherwise the
                    // cache is cleared and the current account's name is parsed as the Long half
                    // of the Pair.
                    if (!TextUtils.isEmpty(token)) {
                        AccountManager2 presenter = LoginPresenter.this.accountPresenter;
                        presenter.accountManager.clearCache();
                        Account account = presenter.accountManager.getCurrentAccount();
                        Long l = Long.parseLong(account.name);
                        callback2.accept(new Pair<Long, String>(l, token));
                    }
                }
            }, usePassword);
        }
    }
}
