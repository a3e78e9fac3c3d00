// Stand-in for the sign-in SDK's InvalidPhoneException (the maker's account SDK, not served): the phone number is
// empty or unknown.
package accountsdk.account.exception;

public class InvalidPhoneException extends Exception {
    public InvalidPhoneException(String message) {
        super(message);
    }
}
