/*
 * Carries the rejected PhoneAccountCredential, password included, to whoever catches it; the
 * message is fixed.
 */
package app.account.login;

/**
 * The password breaks the rules (8 to 16 printable characters of at least two kinds).
 */
public class InvalidPasswordException extends Exception {
    public final PhoneAccountCredential credential;

    public InvalidPasswordException(PhoneAccountCredential credential) {
        super("invalid password");
        this.credential = credential;
    }
}
