// Stand-in for the passport account SDK's AccountManagerWrapper (the Xiaomi sign-in service is not
// served). It keeps the Xiaomi accounts in android.accounts.AccountManager (type "com.xiaomi", so the system
// account list shows them too), the pass token as the account's password and the service token of each
// service id as its auth token of that type. addAccount with an activity does what the account service does: it binds the app's authenticator (the
// service answering com.xiaomi.accounts.AccountAuthenticator), opens an account.authenticator Session to it,
// and the sign-in screen the authenticator answers with is started from the activity; what that screen
// answers (an account, or cancelled) comes back to addAccount's callback. A test may instead name the account
// the next addAccount signs in at once with signInAs(userId, serviceToken).
package passport.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import account.authenticator.AccountAuthenticator;
import account.authenticator.AccountManagerResponse;
import account.authenticator.AccountService;
import accountsdk.account.data.CredentialLoginParams;
import app.account.exception.InvalidCredentialException;
import app.account.exception.InvalidUserNameException;
import app.helper.LoginHelper;

import passport.token.ServiceToken;
import passport.token.result.AuthResult;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AccountManagerWrapper {

    public static final String ACCOUNT_TYPE = "com.xiaomi";
    /** The action the app's authenticator service answers. */
    private static final String AUTHENTICATOR_ACTION = "com.xiaomi.accounts.AccountAuthenticator";

    public enum AccountType {
        SYSTEM, LOCAL
    }

    private static volatile AccountManagerWrapper instance;

    private static String namedUserId;
    private static String namedServiceToken;

    /**
     * A test's set-up: names the account the next sign-in (addAccount) signs in at once, with its token for
     * the service asked for; a null userId names none.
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
     * Signs in the account named by signInAs, replacing any other Xiaomi account: answers
     * Bundle{booleanResult: true, authAccount, accountType}. Else, with an activity, the app's authenticator
     * answers (see the top); without one, or without an authenticator, Bundle{booleanResult: false,
     * errorCode: ERROR_CODE_CANCELED}.
     */
    public AccountManagerFuture<Bundle> addAccount(String type, String serviceId, String[] features,
            Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        String userId;
        String token;
        synchronized (AccountManagerWrapper.class) {
            userId = namedUserId;
            token = namedServiceToken;
        }
        if (userId == null && activity != null) {
            AccountAuthenticator authenticator = bindAuthenticator();
            if (authenticator != null) {
                Answer answer = new Answer(callback, handler);
                try {
                    new AccountService.Session(answer, activity).addAccount(authenticator, type, serviceId,
                            features, options);
                } catch (RemoteException e) {
                    answer.onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, e.toString());
                }
                return answer;
            }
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
            am.setAuthToken(account, serviceId, token);
            clearCache();
            result.putBoolean("booleanResult", true);
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        }
        return deliver(result, callback, handler);
    }

    /**
     * Binds the app's authenticator service as the system does: creates it on the application's context and
     * takes the binder it answers; null when the app has none.
     */
    private AccountAuthenticator bindAuthenticator() {
        Intent intent = new Intent(AUTHENTICATOR_ACTION).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        if (info == null) {
            return null;
        }
        try {
            Service service = (Service) Class.forName(info.serviceInfo.name).getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, context);
            service.onCreate();
            IBinder binder = service.onBind(intent);
            return AccountAuthenticator.AccountAuthenticatorStub.asInterface(binder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot bind " + info.serviceInfo.name, e);
        }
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
        return new Done<>(currentToken(serviceId));
    }

    /** Same token as getTokenFuture, read with getResult(timeout, unit). */
    public Done<ServiceToken> getServiceToken(Context context, String serviceId) {
        return new Done<>(currentToken(serviceId));
    }

    public Future<AuthResult> getServiceTokenFuture(Context context) {
        Account account = getCurrentAccount();
        AuthResult result = account != null
                ? new AuthResult(AuthResult.AccountState.SIGNED_IN, true, account)
                : new AuthResult(AuthResult.AccountState.NO_ACCOUNT, false, null);
        return new Done<>(result);
    }

    /**
     * The token kept for the service; for a service not signed in for yet, the sign-in service issues one on
     * the account's pass token (kept as its password), and it is kept.
     */
    private ServiceToken currentToken(String serviceId) {
        Account account = getCurrentAccount();
        if (account == null) {
            return null;
        }
        AccountManager am = accounts();
        String token = am.peekAuthToken(account, serviceId);
        if (token == null && am.getPassword(account) != null) {
            CredentialLoginParams.Builder params = new CredentialLoginParams.Builder();
            params.userId = account.name;
            params.serviceId = serviceId;
            try {
                token = LoginHelper.login(params.build()).serviceToken;
                am.setAuthToken(account, serviceId, token);
            } catch (InvalidUserNameException | InvalidCredentialException e) {
                token = null;
            }
        }
        return new ServiceToken(token, null, account.name);
    }

    private <T> AccountManagerFuture<T> deliver(T value, AccountManagerCallback<T> callback, Handler handler) {
        Done<T> future = new Done<>(value);
        if (callback != null) {
            Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
            target.post(() -> callback.run(future));
        }
        return future;
    }

    /**
     * The client's side of a Session: the answer of the sign-in screen, delivered to the callback. An error
     * answers Bundle{booleanResult: false, errorCode, errorMessage}.
     */
    private static final class Answer extends AccountManagerResponse.AccountManagerResponseStub
            implements AccountManagerFuture<Bundle> {
        private final CountDownLatch done = new CountDownLatch(1);
        private final AccountManagerCallback<Bundle> callback;
        private final Handler handler;
        private volatile Bundle result;

        Answer(AccountManagerCallback<Bundle> callback, Handler handler) {
            this.callback = callback;
            this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        }

        @Override
        public void onResult(Bundle bundle) {
            result = bundle;
            done.countDown();
            if (callback != null) {
                handler.post(() -> callback.run(this));
            }
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("booleanResult", false);
            bundle.putInt("errorCode", errorCode);
            bundle.putString("errorMessage", errorMessage);
            onResult(bundle);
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
            return done.getCount() == 0;
        }

        @Override
        public Bundle getResult() throws OperationCanceledException {
            try {
                done.await();
            } catch (InterruptedException e) {
                throw new OperationCanceledException(e);
            }
            return result;
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException {
            try {
                if (!done.await(timeout, unit)) {
                    throw new OperationCanceledException("no answer in time");
                }
            } catch (InterruptedException e) {
                throw new OperationCanceledException(e);
            }
            return result;
        }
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
