// Stand-in for the passport account SDK's AuthenticationException (the sign-in service is not served): an error a passport
// API call reports. Like the SDK's, it is unrelated to the other error types.
package app.core.net.error;

public class AuthenticationException extends Exception {
    public AuthenticationException(String message) {
        super(message);
    }
}
