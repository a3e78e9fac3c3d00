// Stand-in for the passport account SDK's AccountManagerWrapper (the Xiaomi sign-in service is not
// served). It signs in only the account that a run or a test names with signInAs(userId, serviceToken):
// addAccount adds that account to android.accounts.AccountManager as an Account of type "com.xiaomi"
// (so the system account list shows it too) and answers cancelled when no account is named. Tokens
// handed out are the named account's service token. Nothing here touches the app's own account store:
// the app still does its own device login with the token.
package passport.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import passport.token.ServiceToken;
import passport.token.result.AuthResult;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AccountManagerWrapper {

    public static final String ACCOUNT_TYPE = "com.xiaomi";
    /** The auth-token type the named service token is kept under. */
    private static final String TOKEN_TYPE = "passportServiceToken";

    public enum AccountType {
        SYSTEM, LOCAL
    }

    private static volatile AccountManagerWrapper instance;

    private static String namedUserId;
    private static String namedServiceToken;

    /**
     * Names the account the next sign-in (addAccount) signs in; a null userId names none, so sign-ins
     * are cancelled.
     */
    public static synchronized void signInAs(String userId, String serviceToken) {
        namedUserId = userId;
        namedServiceToken = serviceToken;
    }

    /**
     * One wrapper per process; it follows the application it is asked from (a new one is a new
     * process as far as the account cache goes).
     */
    public static AccountManagerWrapper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (AccountManagerWrapper.class) {
            if (instance == null) {
                instance = new AccountManagerWrapper(app);
            } else if (instance.context != app) {
                instance.context = app;
                instance.clearCache();
            }
            return instance;
        }
    }

    public static AccountManagerWrapper get(Context context) {
        return getInstance(context);
    }

    private Context context;
    private AccountType accountType = AccountType.SYSTEM;
    private Account cachedAccount;
    private boolean cacheValid;

    private AccountManagerWrapper(Context context) {
        this.context = context;
    }

    private synchronized AccountManager accounts() {
        return AccountManager.get(context);
    }

    /** Reads the current account into the cache. */
    public void prepare() {
        getCurrentAccount();
    }

    public synchronized void clearCache() {
        cachedAccount = null;
        cacheValid = false;
    }

    public boolean isLoggedIn() {
        return getCurrentAccount() != null;
    }

    public synchronized Account getCurrentAccount() {
        if (!cacheValid) {
            Account[] list = accounts().getAccountsByType(ACCOUNT_TYPE);
            cachedAccount = list.length > 0 ? list[0] : null;
            cacheValid = true;
        }
        return cachedAccount;
    }

    public Account getAccount() {
        return getCurrentAccount();
    }

    public synchronized boolean isUsingSystem() {
        return accountType == AccountType.SYSTEM;
    }

    public synchronized void setAccountType(AccountType type) {
        accountType = type;
    }

    /**
     * Signs in the account named by signInAs: it replaces any other Xiaomi account and keeps the
     * named service token. Answers Bundle{booleanResult: true, authAccount, accountType}; with no
     * account named, Bundle{booleanResult: false, errorCode: ERROR_CODE_CANCELED}.
     */
    public AccountManagerFuture<Bundle> addAccount(String type, String serviceId, String[] features,
            Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        String userId;
        String token;
        synchronized (AccountManagerWrapper.class) {
            userId = namedUserId;
            token = namedServiceToken;
        }
        Bundle result = new Bundle();
        if (userId == null) {
            result.putBoolean("booleanResult", false);
            result.putInt("errorCode", AccountManager.ERROR_CODE_CANCELED);
            result.putString("errorMessage", "sign-in cancelled");
        } else {
            Account account = new Account(userId, ACCOUNT_TYPE);
            AccountManager am = accounts();
            for (Account other : am.getAccountsByType(ACCOUNT_TYPE)) {
                if (!other.equals(account)) {
                    am.removeAccountExplicitly(other);
                }
            }
            am.addAccountExplicitly(account, null, null);
            am.setAuthToken(account, TOKEN_TYPE, token);
            clearCache();
            result.putBoolean("booleanResult", true);
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        }
        return deliver(result, callback, handler);
    }

    /**
     * Signs the current account out so that the next addAccount signs it in again (the SDK asks for
     * a fresh sign-in this way). The listener's future answers Bundle{booleanResult: true} when an
     * account was signed out, false when none was signed in.
     */
    public AccountManagerFuture<Bundle> registerListener(AccountManagerCallback<Bundle> callback, Handler handler) {
        Account account = getCurrentAccount();
        boolean signedOut = account != null && accounts().removeAccountExplicitly(account);
        clearCache();
        Bundle result = new Bundle();
        result.putBoolean("booleanResult", signedOut);
        return deliver(result, callback, handler);
    }

    /** Removes the current account; the future answers whether one was removed. */
    public AccountManagerFuture<Boolean> removeAccount(AccountManagerCallback<Boolean> callback, Handler handler) {
        Account account = getCurrentAccount();
        boolean removed = account != null && accounts().removeAccountExplicitly(account);
        clearCache();
        return deliver(removed, callback, handler);
    }

    /** The current account's token for the service; null when no account is signed in. */
    public Future<ServiceToken> getTokenFuture(Context context, String serviceId) {
        return new Done<>(currentToken());
    }

    /** Same token as getTokenFuture, read with getResult(timeout, unit). */
    public Done<ServiceToken> getServiceToken(Context context, String serviceId) {
        return new Done<>(currentToken());
    }

    public Future<AuthResult> getServiceTokenFuture(Context context) {
        Account account = getCurrentAccount();
        AuthResult result = account != null
                ? new AuthResult(AuthResult.AccountState.SIGNED_IN, true, account)
                : new AuthResult(AuthResult.AccountState.NO_ACCOUNT, false, null);
        return new Done<>(result);
    }

    private ServiceToken currentToken() {
        Account account = getCurrentAccount();
        if (account == null) {
            return null;
        }
        return new ServiceToken(accounts().peekAuthToken(account, TOKEN_TYPE), null, account.name);
    }

    private <T> AccountManagerFuture<T> deliver(T value, AccountManagerCallback<T> callback, Handler handler) {
        Done<T> future = new Done<>(value);
        if (callback != null) {
            Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
            target.post(() -> callback.run(future));
        }
        return future;
    }

    /** An answer that is already there. */
    public static final class Done<T> implements AccountManagerFuture<T>, Future<T> {
        private final T value;

        Done(T value) {
            this.value = value;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public T get() {
            return value;
        }

        @Override
        public T get(long timeout, TimeUnit unit) {
            return value;
        }

        @Override
        public T getResult() {
            return value;
        }

        @Override
        public T getResult(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
