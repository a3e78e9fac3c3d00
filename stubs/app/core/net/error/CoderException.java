// Stand-in for the passport account SDK's CoderException (the sign-in service is not served): an error a passport
// API call reports. Like the SDK's, it is unrelated to the other error types.
package app.core.net.error;

public class CoderException extends Exception {
    public CoderException(String message) {
        super(message);
    }
}
