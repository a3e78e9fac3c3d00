// Stand-in for the passport account SDK's AccessDeniedException (the sign-in service is not served): an error a passport
// API call reports. Like the SDK's, it is unrelated to the other error types.
package app.core.net.error;

public class AccessDeniedException extends Exception {
    public AccessDeniedException(String message) {
        super(message);
    }
}
