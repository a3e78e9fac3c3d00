// Stand-in for the passport account SDK's AuthResult (the sign-in service is not served): whether the
// device's Xiaomi account is signed in, as AccountManagerWrapper.getServiceTokenFuture answers it.
package passport.token.result;

import android.accounts.Account;

public class AuthResult {

    /** The order is the SDK's: callers switch on the ordinal. */
    public enum AccountState {
        /** An account is signed in. */
        SIGNED_IN,
        /** The account list can't be read without GET_ACCOUNTS. */
        PERMISSION_REQUIRED,
        /** No account is signed in. */
        NO_ACCOUNT,
        /** The device has no account service. */
        UNSUPPORTED,
        /** The account could not be read. */
        FAILED
    }

    public final AccountState accountState;
    public final boolean loggedIn;
    public final Account xiaomiAccount;

    public AuthResult(AccountState accountState, boolean loggedIn, Account xiaomiAccount) {
        this.accountState = accountState;
        this.loggedIn = loggedIn;
        this.xiaomiAccount = xiaomiAccount;
    }
}
