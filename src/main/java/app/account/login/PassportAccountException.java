/*
 * Passes a null message and a null cause to AccountsException, so instances carry neither.
 */
package app.account.login;

import android.accounts.AccountsException;

public class PassportAccountException extends AccountsException {

    public PassportAccountException() {
        super(null, null);
    }
}
