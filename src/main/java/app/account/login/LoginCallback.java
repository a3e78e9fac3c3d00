/*
 * Declares what a login flow reports to its caller beyond AccountCallbacks. Errors are split by
 * kind so that I/O, server-response and unknown failures can be handled apart; the interface holds
 * no state.
 */
package app.account.login;

import java.io.IOException;

import accountsdk.account.data.AccountInfo;
import app.account.core.data.model.LoginExtra;

public interface LoginCallback extends AccountCallbacks {

    void onLoginStep(AuthCredential authCredential, String sid, LoginExtra extra);

    void onCredential(Captcha account, AuthCredential authCredential);

    void onRedirect(String url);

    void onFailure(String message);

    void showLoading();

    void hideLoading();

    void onLoginSuccess(AccountInfo accountInfo);

    void onIoError(IOException e);

    void onNotificationRequired(String url);

    void onResponseError(ResponseData e);

    void onUnknownError(Throwable tr);

}
