/*
 * Carries only a message; being an Exception, it travels the error path of a sign-in.
 */
package app.account.login;

/**
 * A server answer that is not a sign-in: it sends the flow to another step (see AuthStepFactory.fromError).
 */
public class ResponseData extends Exception {
    public ResponseData(String message) {
        super(message);
    }
}
