// Stand-in for the sign-in SDK's RequestDeniedException (the maker's account SDK, not served): the server refused
// the request (HTTP 403).
package accountsdk.request;

public class RequestDeniedException extends RuntimeException {
    public RequestDeniedException(String message) {
        super(message);
    }
}
