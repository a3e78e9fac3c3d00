/*
 * Wraps the caller's response binder so that it can be parcelled into an intent and rebuilt on the
 * other side. onResult and onError forward to that binder and catch a RemoteException with a
 * warning, so answering a caller that has died does not throw.
 */
package account.authenticator;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.log.Logger;

/**
 * What an authenticator answers a request through when it answers later than its call returns: the
 * caller's response binder. It travels in the intent of a screen that answers for the authenticator.
 */
public class AuthenticatorResponse implements Parcelable {
    private final AccountAuthenticatorResponse response;

    public AuthenticatorResponse(AccountAuthenticatorResponse response) {
        this.response = response;
    }

    public void onResult(Bundle result) {
        try {
            response.onResult(result);
        } catch (RemoteException e) {
            // Nothing else is done: the answer is dropped, and whoever called onResult gets no
            // sign of it.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the binder is written, and createFromParcel turns it back into an interface proxy,
        // so both sides reach the same remote response.
        dest.writeStrongBinder(response.asBinder());
    }

    public static final Creator<AuthenticatorResponse> CREATOR = new Creator<AuthenticatorResponse>() {
        @Override
        public AuthenticatorResponse createFromParcel(Parcel source) {
            return new AuthenticatorResponse(
                    AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(source.readStrongBinder()));
        }

        @Override
        public AuthenticatorResponse[] newArray(int size) {
            return new AuthenticatorResponse[size];
        }
    };
}
