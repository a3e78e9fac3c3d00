// Stand-in for the sign-in SDK's InvalidUserNameException (the maker's account SDK, not served): no account has
// this user id or phone number.
package app.account.exception;

public class InvalidUserNameException extends Exception {
    public InvalidUserNameException(String message) {
        super(message);
    }
}
