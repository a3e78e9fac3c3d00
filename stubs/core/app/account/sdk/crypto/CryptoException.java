// Stand-in for the sign-in SDK's CryptoException (the maker's account SDK, not served): a key or cipher step failed.
package core.app.account.sdk.crypto;

public class CryptoException extends Exception {
    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }

    public CryptoException(Throwable cause) {
        super(cause);
    }
}
