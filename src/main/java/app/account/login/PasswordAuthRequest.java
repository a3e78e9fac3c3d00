/*
 * password and sessionId are fixed at construction; the other fields are optional and set
 * afterwards, and PasswordAuthService reads serviceId and captchaCode.
 */
package app.account.login;

/**
 * A user id (or phone number) with its password, for the password sign-in of a session.
 */
public class PasswordAuthRequest extends AuthCredential {
    public final String password;
    public final String sessionId;
    public PhoneAuthParams phoneParams;
    public String serviceId;
    public String deviceId;
    public String captchaCode;

    public PasswordAuthRequest(String id, String psw, String sessionId) {
        this.userId = id;
        this.password = psw;
        this.sessionId = sessionId;
    }
}
