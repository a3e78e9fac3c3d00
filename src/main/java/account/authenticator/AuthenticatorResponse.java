package account.authenticator;

import android.os.Bundle;
import android.os.RemoteException;

import app.log.Logger;

/**
 * What an authenticator answers a request through when it answers later than its call returns: the
 * caller's response binder.
 */
public class AuthenticatorResponse {
    private final AccountAuthenticatorResponse response;

    public AuthenticatorResponse(AccountAuthenticatorResponse response) {
        this.response = response;
    }

    public void onResult(Bundle result) {
        try {
            response.onResult(result);
        } catch (RemoteException e) {
            Logger.warn("AuthenticatorResponse", "caller gone: " + e);
        }
    }

    public void onError(int errorCode, String errorMessage) {
        try {
            response.onError(errorCode, errorMessage);
        } catch (RemoteException e) {
            Logger.warn("AuthenticatorResponse", "caller gone: " + e);
        }
    }
}
