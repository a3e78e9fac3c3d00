/*
 * Pairs the typed captcha answer (ticket) with the captcha key (token) in one immutable value.
 */
package app.account.login;

/**
 * The answer to a captcha the service asked for before it sends an SMS: the typed code and the captcha's key.
 */
public class ServiceTicket {
    public final String ticket;
    public final String token;

    public ServiceTicket(String ticket, String token) {
        this.ticket = ticket;
        this.token = token;
    }
}
