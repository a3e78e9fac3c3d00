// Stand-in for the sign-in SDK's refusal of a new password (the maker's account SDK, not served): the password
// breaks the service's password rule.
package accountsdk.account.exception;

public class IllegalPasswordException extends Exception {
    public IllegalPasswordException(String message) {
        super(message);
    }
}
