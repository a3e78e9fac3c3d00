/*
 * Declares the outcomes a phone authentication flow reports back, on top of AccountCallbacks; it
 * holds no state.
 */
package app.account.login;

public interface AuthResultListener extends AccountCallbacks {

    void onErrorCode(int x);

    void onSuccess(PhoneAuthParams authFlow);

    void onLogin(Captcha account, PhoneAuthParams authFlow);

    void onMessage(String message);

    void onCancel();

}
