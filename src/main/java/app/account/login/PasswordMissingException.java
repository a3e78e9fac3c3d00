/*
 * Carries the phone credential that lacked a password, so a caller can ask for one and retry with
 * that credential.
 */
package app.account.login;

/**
 * A password sign-in was asked without a password.
 */
public class PasswordMissingException extends Exception {
    public final PhoneAccountCredential credential;

    public PasswordMissingException(PhoneAccountCredential credential) {
        super("password missing");
        this.credential = credential;
    }
}
