/*
 * Holds three final fields set once by the constructor; nothing here checks them for null.
 */
package app.account.login;

/**
 * A phone proved by the SMS ticket it received (serviceTicket), to be signed up or found in this session.
 */
public class RegisterRequest {
    public final PhoneAuthParams phoneParams;
    public final String serviceTicket;
    public final String sessionId;

    public RegisterRequest(PhoneAuthParams phoneParams, String serviceTicket, String sessionId) {
        this.phoneParams = phoneParams;
        this.serviceTicket = serviceTicket;
        this.sessionId = sessionId;
    }
}
