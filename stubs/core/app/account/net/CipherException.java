// Stand-in for the sign-in SDK's CipherException (the maker's account SDK, not served): a request could not be
// encrypted or a response decrypted.
package core.app.account.net;

public class CipherException extends Exception {
    public CipherException(String message) {
        super(message);
    }

    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
