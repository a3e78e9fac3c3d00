/*
 * Relays an add-account request from a client to an authenticator and routes the answer back.
 * Session is the response binder the authenticator receives. It either launches a returned intent
 * on the activity it holds, or forwards the Bundle or the error to the client's response. A
 * Session built without an activity always forwards, even when the result holds an intent.
 */
package account.authenticator;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * The account manager side of the com.xiaomi.accounts interfaces: a Session carries one request to an
 * authenticator and passes its answer on to the client's AccountManagerResponse. A screen the
 * authenticator answers with (KEY_INTENT) is started from the client's activity; the screen answers the
 * session later, through the AuthenticatorResponse in its intent.
 */
public final class AccountService {
    /**
     * Private constructor: the class only groups Session and is never instantiated.
     */
    private AccountService() {
    }

    public static class Session extends AccountAuthenticatorResponse.AccountAuthenticatorResponseStub {
        public final AccountManagerResponse response;
        public final Activity activity;
        /** How often the authenticator said it needs more time (code 2). */
        public int numRequestContinued;

        public Session(AccountManagerResponse response) {
            // With no activity, onResult never starts a screen and forwards every Bundle as it
            // came.
            this(response, null);
        }

        public Session(AccountManagerResponse response, Activity activity) {
            this.response = response;
            this.activity = activity;
        }

        public void addAccount(AccountAuthenticator authenticator, String accountType, String authTokenType,
                String[] features, Bundle options) throws RemoteException {
            // Passes this session itself as the response, so the authenticator's answer arrives in
            // onResult or onError below.
            authenticator.addAccount(this, accountType, authTokenType, features, options);
        }

        @Override
        public void onResult(Bundle result) {
            Intent intent = result != null ? result.getParcelable(AccountManager.KEY_INTENT) : null;
            if (intent != null && activity != null) {
                activity.startActivity(intent);
                // Returning here leaves response untouched, so the client hears nothing until the
                // started screen answers this session again.
                return;
            }
            response.onResult(result);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            response.onError(errorCode, errorMessage);
        }
    }
}
