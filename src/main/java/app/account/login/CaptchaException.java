/*
 * Carries the captcha with the failure, so whoever catches it can show it without loading it
 * again.
 */
package app.account.login;

/**
 * The service wants a captcha answered; captchaInfo is the captcha, already loaded.
 */
public class CaptchaException extends Exception {
    public final Captcha captchaInfo;

    public CaptchaException(Captcha captchaInfo) {
        super("captcha required");
        this.captchaInfo = captchaInfo;
    }
}
