// Stand-in for the passport account SDK's InvalidCredentialException (the sign-in service is not served):
// a passport API call made without a valid signed-in account.
package app.core.net.api.auth;

public class InvalidCredentialException extends Exception {
    public InvalidCredentialException(String message) {
        super(message);
    }
}
