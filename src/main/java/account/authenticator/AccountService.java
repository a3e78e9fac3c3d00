package account.authenticator;

import android.os.Bundle;

/**
 * The account manager side of the com.xiaomi.accounts interfaces: a Session carries one request to an
 * authenticator and passes its answer on to the client's AccountManagerResponse.
 */
public final class AccountService {
    private AccountService() {
    }

    public static class Session extends AccountAuthenticatorResponse.AccountAuthenticatorResponseStub {
        public final AccountManagerResponse response;
        /** How often the authenticator said it needs more time (code 2). */
        public int numRequestContinued;

        public Session(AccountManagerResponse response) {
            this.response = response;
        }

        @Override
        public void onResult(Bundle result) {
            response.onResult(result);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            response.onError(errorCode, errorMessage);
        }
    }
}
