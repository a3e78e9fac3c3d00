/*
 * Transport is the route from the binder into the abstract methods below. Each of its three calls
 * runs checkCaller first, then calls the subclass with the raw response wrapped in an
 * AuthenticatorResponse. Any exception it throws is funnelled through handleException, which turns
 * it into an AccountManager error code on the raw response.
 */
package account.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;
import android.os.RemoteException;

import app.log.Logger;

/**
 * The account authenticator behind the com.xiaomi.accounts binder interface (AccountAuthenticator). Its
 * Transport is the binder; each call is answered with the Bundle the method returns (null: the method will
 * answer through the AuthenticatorResponse itself), or with the error its exception stands for.
 */
public abstract class BaseAccountAuthenticator {
    /**
     * A NetworkErrorException thrown here reaches the caller as ERROR_CODE_NETWORK_ERROR, carrying
     * the exception's own message, via handleException.
     */
    public abstract Bundle addAccount(AuthenticatorResponse response, String accountType, String authTokenType,
            String[] requiredFeatures, Bundle options) throws NetworkErrorException;

    public abstract Bundle getAuthToken(AuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) throws NetworkErrorException;

    /**
     * Same contract as addAccount: a Bundle now, or null to answer later, with exceptions mapped
     * by handleException.
     */
    public abstract Bundle getAccountRemovalAllowed(AuthenticatorResponse response, Account account)
            throws NetworkErrorException;

    public abstract Bundle updateCredentials(AuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) throws NetworkErrorException;

    public abstract Bundle hasFeatures(AuthenticatorResponse response, Account account, String[] features)
            throws NetworkErrorException;

    public abstract Bundle editProperties(AuthenticatorResponse response, String accountType);

    /**
     * Returns a display string directly rather than a Bundle, so it has no answer-later path.
     */
    public abstract String getAuthTokenLabel(String authTokenType);

    public abstract Bundle confirmCredentials(AuthenticatorResponse response, Account account, Bundle options)
            throws NetworkErrorException;

    /** Only this app (or the system) may call the authenticator. */
    public void checkCaller() {
        // Binder.getCallingUid gives the uid on the other end of the current binder transaction;
        // outside a transaction it is this process's own uid, which passes.
        int uid = Binder.getCallingUid();
        // Example: a call from another app with uid 10123 throws here before any subclass method
        // runs, and Transport does not catch it because checkCaller sits outside its try blocks.
        if (uid != Process.myUid() && uid != Process.SYSTEM_UID) {
            throw new SecurityException("caller uid " + uid + " may not use this authenticator");
        }
    }

    /**
     * The first matching instanceof wins, and any unlisted type, runtime failures included,
     * becomes ERROR_CODE_REMOTE_EXCEPTION; data appears only in the log lines.
     */
    public void handleException(AccountAuthenticatorResponse response, String method, String data, Exception e)
            throws RemoteException {
        // Only this branch passes the exception's own message to the caller; the others send a
        // fixed text built from the method name.
        if (e instanceof NetworkErrorException) {
            Logger.i("AccountAuthenticator", method + "(" + data + "): " + e.getMessage());
            response.onError(AccountManager.ERROR_CODE_NETWORK_ERROR, e.getMessage());
        } else if (e instanceof UnsupportedOperationException) {
            Logger.i("AccountAuthenticator", method + "(" + data + "): not supported");
            response.onError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, method + " not supported");
        } else if (e instanceof IllegalArgumentException) {
            Logger.i("AccountAuthenticator", method + "(" + data + "): bad arguments");
            response.onError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, method + " not supported");
        } else {
            // Logged at warning level with the whole exception, unlike the expected cases above,
            // which log at info.
            Logger.w("AccountAuthenticator", method + "(" + data + "): " + e);
            response.onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, method + " failed");
        }
    }

    /**
     * The binder object handed to clients; it holds no state beyond the authenticator it forwards
     * to.
     */
    public static class Transport extends AccountAuthenticator.AccountAuthenticatorStub {
        public final BaseAccountAuthenticator authenticator;

        public Transport(BaseAccountAuthenticator authenticator) {
            this.authenticator = authenticator;
        }

        @Override
        public void addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                String[] features, Bundle options) throws RemoteException {
            // Called outside the try, so a SecurityException propagates to the binder caller
            // instead of becoming an onError answer.
            authenticator.checkCaller();
            try {
                // A new AuthenticatorResponse is made per call, so the subclass can keep it and
                // answer later.
                Bundle result = authenticator.addAccount(new AuthenticatorResponse(response), accountType,
                        authTokenType, features, options);
                // Null means the subclass answers later; sending nothing here avoids a second
                // answer on the same response.
                if (result != null) {
                    response.onResult(result);
                }
            } catch (Exception e) {
                // Catches every Exception, including a RemoteException from response.onResult
                // above. If response.onError inside handleException throws again, that
                // RemoteException leaves this method.
                authenticator.handleException(response, "addAccount", accountType + "," + authTokenType, e);
            }
        }

        @Override
        public void getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                Bundle options) throws RemoteException {
            authenticator.checkCaller();
            try {
                Bundle result = authenticator.getAuthToken(new AuthenticatorResponse(response), account,
                        authTokenType, options);
                if (result != null) {
                    response.onResult(result);
                }
            } catch (Exception e) {
                // data logs the Account through its toString, together with the token type.
                authenticator.handleException(response, "getAuthToken", account + "," + authTokenType, e);
            }
        }

        @Override
        public void getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account)
                throws RemoteException {
            authenticator.checkCaller();
            try {
                Bundle result = authenticator.getAccountRemovalAllowed(new AuthenticatorResponse(response), account);
                if (result != null) {
                    response.onResult(result);
                }
            } catch (Exception e) {
                // String.valueOf keeps a null account loggable as the text null.
                authenticator.handleException(response, "getAccountRemovalAllowed", String.valueOf(account), e);
            }
        }
    }
}
