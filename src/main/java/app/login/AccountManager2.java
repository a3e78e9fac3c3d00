/*
 * Runs account login and token lookup through one AccountManagerWrapper held in the accountManager
 * field. loginWithAccount and verifyLogin start the add-account flow, read the resulting Bundle
 * inside a Callable given to RxUtils.subscribeWithCallback, and then act on it in a result
 * callback. In loginWithAccount, a failure other than error code 4 goes to refreshAccount, whose
 * boolean answer decides whether loginWithAccount starts over. getServiceToken and getToken call
 * prepare() on the wrapper before they wait on a token future. getToken hands the ServiceToken to
 * ValueCallbackAdapter, which passes on only its serviceToken string. handleFuture just waits on a
 * future through RxUtils.runOnBackground and logs any failure.
 */
package app.login;

import app.log.Logger;
import app.rxutil.RxUtils;
import app.util.ToastUtils;
import passport.account.AccountManagerWrapper;
import passport.token.ServiceToken;
import passport.token.result.AuthResult;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.ValueCallback;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class AccountManager2 {
    /**
     * Each AccountManager2 fetches the wrapper for the application context once. The token lookups
     * inside the login callbacks call getInstance again instead of using this field.
     */
    public AccountManagerWrapper accountManager = AccountManagerWrapper.getInstance(App.getAppContext());
    /**
     * getResult() blocks, so it runs inside RxUtils.runOnBackground. The result is thrown away,
     * and only cancel, I/O or authenticator failures are logged.
     */
    public static void handleFuture(final AccountManagerFuture accountManagerFuture) {
        RxUtils.runOnBackground(new Runnable() {
            public void run() {
                try {
                    accountManagerFuture.getResult();
                } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                    Logger.error( "NiceMiAccountManager", "", e);
                }
            }
        });
    }

    /**
     * The calling thread waits until the token future completes. An interrupted wait or a failed
     * future prints its stack trace and returns null.
     */
    public AuthResult getServiceToken() {
        try {
            this.accountManager.prepare();
            return (AuthResult)this.accountManager.getServiceTokenFuture(App.getAppContext()).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void loginWithAccount(final Activity activity, final ValueCallback<String> callback, final boolean usePassword) {
        this.accountManager.clearCache();
        Bundle options = new Bundle();
        // With usePassword true, the options ask for the ID/password provider by default.
        // Otherwise the options Bundle stays empty and the provider choice is left to the wrapper.
        if (usePassword) {
            options.putString("default_auth_provider", "ID_PSW_AUTH_PROVIDER");
        }

        // The callback reads the future inside a Callable. A cancel, I/O or authenticator failure
        // is printed and leaves result null, and the result callback below turns that into a null
        // delivered to callback.
        this.accountManager.addAccount("com.xiaomi", "voip.mitime", null, options, activity, new AccountManagerCallback<Bundle>() {
            public void run(final AccountManagerFuture<Bundle> future) {
                RxUtils.subscribeWithCallback(new Callable<Bundle>() {
                    public Bundle call() throws Exception {
                        Bundle result = null;
                        try {
                            result = (Bundle)future.getResult();
                        } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                            e.printStackTrace();
                        }

                        // When booleanResult is true, the cache is cleared and the service token
                        // is fetched at once, blocking on its future. It goes to callback before
                        // the Bundle is returned, so a successful login has nothing left to do in
                        // the result callback.
                        if (result != null && result.getBoolean("booleanResult")) {
                            accountManager.clearCache();
                            callback.onReceiveValue(AccountManagerWrapper.getInstance(App.getAppContext()).getTokenFuture(App.getAppContext(), "voip.mitime").get().serviceToken);
                        }

                        return result;
                    }
                }, new RxUtils.ResultCallback<Bundle>() {
                    public void accept(Bundle bundle) {
                        if (bundle == null) {
                            callback.onReceiveValue(null);
                        } else {
                            // Missing keys read as false and 0. A Bundle whose success flag is
                            // true falls through with no further call, because the token was
                            // already delivered.
                            boolean success = bundle.getBoolean("booleanResult");
                            int errorCode = bundle.getInt("errorCode");
                            if (!success) {
                                // Error code 4 ends the attempt at once with null, with no account
                                // refresh and no retry.
                                if (errorCode == 4) {
                                    callback.onReceiveValue(null);
                                } else {
                                    // Any other failure code asks refreshAccount. A true answer
                                    // restarts loginWithAccount with the same activity, callback
                                    // and flag, so each true answer repeats the whole flow. False
                                    // or null shows the login-failure toast, throttled to 500 ms,
                                    // and delivers null.
                                    ValueCallback retryCallback = (ValueCallback)(new ValueCallback<Boolean>() {
                                        public void onReceiveValue(Boolean retry) {
                                            if (retry != null && retry.booleanValue()) {
                                                loginWithAccount(activity, callback, usePassword);
                                            } else {
                                                ToastUtils.showToastThrottled(App.instance.getResources().getString(R.string.login_fail), 500L);
                                                callback.onReceiveValue(null);
                                            }
                                        }
                                    });
                                    refreshAccount(retryCallback);
                                }

                            }
                        }

                    }
                });
            }
        }, null);
    }


    @SuppressLint("StaticFieldLeak")
    public void getToken(final String svcToken, final ValueCallback<String> callback) {
        RxUtils.subscribeWithCallback(new Callable<ServiceToken>() {
            public ServiceToken call() throws Exception {
                accountManager.prepare();
                return accountManager.getTokenFuture(App.getAppContext(), svcToken).get();
            }
        }, new ValueCallbackAdapter(callback));
    }

    /**
     * Clears the cache only when logged in. It then registers a listener whose future is read in
     * the background; its booleanResult (false when it has none) goes to retryCallback on the main
     * thread.
     */
    public void refreshAccount(final ValueCallback<Boolean> retryCallback) {
        if (this.accountManager.isLoggedIn()) {
            this.accountManager.clearCache();
        }

        this.accountManager.registerListener(new AccountManagerCallback<Bundle>() {
            public void run(final AccountManagerFuture<Bundle> future) {
                RxUtils.subscribeWithCallback(new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        Bundle result = null;
                        try {
                            result = future.getResult();
                        } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                            Logger.error("NiceMiAccountManager", "", e);
                        }
                        // A failed getResult() leaves result null, which also yields false.
                        return result != null && result.getBoolean("booleanResult");
                    }
                }, new RxUtils.ResultCallback<Boolean>() {
                    public void accept(Boolean retry) {
                        retryCallback.onReceiveValue(retry);
                    }
                });
            }
        }, null);
    }

    /**
     * Like loginWithAccount, but it adds an account only when none exists and delivers verifyToken
     * rather than serviceToken. With an account present it refreshes the account and then tries
     * again.
     */
    public void verifyLogin(final Activity activity, final ValueCallback<String> callback, final boolean usePassword) {
        this.accountManager.clearCache();
        Bundle options = new Bundle();
        if (usePassword) {
            options.putString("default_auth_provider", "ID_PSW_AUTH_PROVIDER");
        }

        if (this.accountManager.getCurrentAccount() == null) {
            // Uses the same account type, service id and options as loginWithAccount.
            this.accountManager.addAccount("com.xiaomi", "voip.mitime", null, options, activity, new AccountManagerCallback<Bundle>() {
                public void run(final AccountManagerFuture<Bundle> future) {
                    RxUtils.subscribeWithCallback(new Callable<Bundle>() {
                        public Bundle call() throws Exception {
                            Bundle result = null;
                            try {
                                result = (Bundle)future.getResult();
                            } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                                e.printStackTrace();
                            }

                            if (result != null) {
                                // The explicit false default covers a Bundle without the key. On
                                // success the cache is cleared and a blocking token fetch sends
                                // verifyToken to callback before the Bundle is returned.
                                boolean success = result.getBoolean("booleanResult", false);
                                Logger.warn("NiceMiAccountManager", "verify success : " + success);
                                if (success) {
                                    accountManager.clearCache();
                                    callback.onReceiveValue(AccountManagerWrapper.getInstance(App.instance).getTokenFuture(App.instance, "voip.mitime").get().verifyToken);
                                }
                            }

                            return result;
                        }
                    }, new RxUtils.ResultCallback<Bundle>() {
                        public void accept(Bundle bundle) {
                            if (bundle == null) {
                                Logger.warn("NiceMiAccountManager", "verify bundle is null");
                                callback.onReceiveValue(null);
                            } else {
                                boolean success = bundle.getBoolean("booleanResult");
                                // Success sends nothing more here because the Callable already
                                // delivered verifyToken. A false flag delivers null.
                                if (success) {
                                    Logger.warn("NiceMiAccountManager", "verify success");
                                } else {
                                    callback.onReceiveValue(null);
                                }

                            }
                        }
                    });
                }
            }, null);
        } else {
            // The retry ignores the refresh answer, so verifyLogin runs again whether
            // refreshAccount reports true or false. If an account is still present, it refreshes
            // again.
            ValueCallback<Boolean> retryCallback = new ValueCallback<Boolean>() {
                public void onReceiveValue(Boolean retry) {
                    verifyLogin(activity, callback, usePassword);
                }
            };
            this.refreshAccount(retryCallback);
        }

    }
}
