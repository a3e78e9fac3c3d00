// Stand-in for the sign-in SDK's RequestFailedException (the maker's account SDK, not served): a request that got
// no usable answer (no connection, or an error status).
package accountsdk.request;

public class RequestFailedException extends RuntimeException {
    public RequestFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
