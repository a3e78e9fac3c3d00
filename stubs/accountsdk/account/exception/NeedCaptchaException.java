// Stand-in for the sign-in SDK's NeedCaptchaException (the maker's account SDK, not served): the service wants a
// captcha answered first; captchaUrl is the image's path under the account server.
package accountsdk.account.exception;

public class NeedCaptchaException extends Exception {
    public final String captchaUrl;

    public NeedCaptchaException(String captchaUrl) {
        super("captcha required");
        this.captchaUrl = captchaUrl;
    }
}
