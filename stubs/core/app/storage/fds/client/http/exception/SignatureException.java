// Stand-in for the object-storage (FDS) client SDK's SignatureException (the maker's storage SDK, not served): a
// request could not be signed.
package core.app.storage.fds.client.http.exception;

public class SignatureException extends RuntimeException {
    public SignatureException(String message, Throwable cause) {
        super(message, cause);
    }
}
