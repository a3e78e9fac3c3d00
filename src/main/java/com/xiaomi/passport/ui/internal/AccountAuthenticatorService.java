/*
 * Exposes the account authenticator to the system: onCreate wraps one Authenticator in a
 * BaseAccountAuthenticator.Transport, and onBind hands out that transport's binder, so every bind
 * reaches the same authenticator. Only addAccount does any work. It signs nobody in itself; it
 * returns an intent for AddAccountActivity that carries the requested token type as service_id and
 * the caller's response, for the caller to start. Every other request throws
 * UnsupportedOperationException back to the caller.
 */
package com.xiaomi.passport.ui.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import account.authenticator.AuthenticatorResponse;
import account.authenticator.BaseAccountAuthenticator;

/**
 * The app's authenticator of Xiaomi accounts (type com.xiaomi), which the account service binds through the
 * action com.xiaomi.accounts.AccountAuthenticator. Adding an account answers with the sign-in screen,
 * AddAccountActivity, for the service id asked for (the auth-token type); the screen answers the caller
 * through the response in its intent. The other requests are not offered.
 */
public class AccountAuthenticatorService extends Service {
    private BaseAccountAuthenticator.Transport transport;

    @Override
    public void onCreate() {
        super.onCreate();
        // The transport is built in onCreate, which runs before any onBind, so onBind never
        // returns from a null transport.
        transport = new BaseAccountAuthenticator.Transport(new Authenticator(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return transport.asBinder();
    }

    static final class Authenticator extends BaseAccountAuthenticator {
        /**
         * This is the service itself; it is used only as the context for the activity intent.
         */
        private final Context context;

        Authenticator(Context context) {
            this.context = context;
        }

        @Override
        public Bundle addAccount(AuthenticatorResponse response, String accountType, String authTokenType,
                String[] requiredFeatures, Bundle options) {
            // A null authTokenType yields a null service_id, and AddAccountActivity then falls
            // back to passportapi.
            Intent intent = new Intent(context, AddAccountActivity.class)
                    .putExtra("service_id", authTokenType)
                    .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            Bundle result = new Bundle();
            // The bundle holds only KEY_INTENT and no account fields, which tells the caller the
            // result will come later through the response.
            result.putParcelable(AccountManager.KEY_INTENT, intent);
            return result;
        }

        @Override
        public Bundle getAuthToken(AuthenticatorResponse response, Account account, String authTokenType,
                Bundle options) {
            // Token requests are refused here; tokens are written to the account store only by
            // AddAccountActivity.addAccount.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle getAccountRemovalAllowed(AuthenticatorResponse response, Account account) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AuthenticatorResponse response, Account account, String authTokenType,
                Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AuthenticatorResponse response, Account account, String[] features) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle editProperties(AuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle confirmCredentials(AuthenticatorResponse response, Account account, Bundle options) {
            throw new UnsupportedOperationException();
        }
    }
}
