package app.account.login;

import app.account.core.data.model.LoginExtra;

/**
 * Callbacks for one login attempt: the next step, an obtained credential, a redirect URL, or a
 * failure message.
 */
public interface LoginCallback extends AccountCallbacks {

    void onLoginStep(AuthCredential authCredential, String sid, LoginExtra extra);

    void onCredential(LoginAccount account, AuthCredential authCredential);

    void onRedirect(String url);

    void onFailure(String message);

}
