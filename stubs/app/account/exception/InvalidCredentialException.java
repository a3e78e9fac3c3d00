// Stand-in for the sign-in SDK's InvalidCredentialException (the maker's account SDK, not served): the password,
// ticket or token does not match the account.
package app.account.exception;

public class InvalidCredentialException extends Exception {
    public InvalidCredentialException(String message) {
        super(message);
    }
}
