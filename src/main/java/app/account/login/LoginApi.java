/*
 * AddAccountPresenter shows the pattern. It subscribes to getLoginType and sendAuthCode directly,
 * and calls registerUser and the login credential methods inside an AsyncTask.execute body.
 */
package app.account.login;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import accountsdk.account.data.AccountInfo;
import accountsdk.account.data.ActivatorPhoneInfo;
import accountsdk.account.data.RegisterUserInfo;

/**
 * The sign-in service's calls the phone sign-in steps make (LoginRepository). Methods that answer an
 * AsyncTask run when it is subscribed; the others block and must run off the main thread.
 */
public interface LoginApi {

    AsyncTask<List<ActivatorPhoneInfo>> listActivatorPhones(Context context, boolean includeDate);

    AsyncTask<Captcha> fetchCaptcha(String url);

    AsyncTask<Bitmap> loadBitmap(String url);

    AsyncTask<AuthMethod> getLoginType(PhoneAuthParams phone);

    /**
     * AddAccountPresenter passes a null ticket and only checks that the call succeeded, not the
     * returned string.
     */
    AsyncTask<String> sendAuthCode(PhoneAuthParams authCredential, ServiceTicket ticket);

    AccountInfo loginByPasswordCredential(PhoneAccountCredential authCredential) throws Exception;

    AccountInfo loginByAuthCredential(PhoneAccountCredential authCredential) throws Exception;

    AsyncTask<AccountInfo> loginByCredential(PasswordAuthRequest credential);

    AsyncTask<AccountInfo> loginByServiceToken(ServiceTokenRequest credential);

    /**
     * AddAccountPresenter calls it before loginByAuthCredential with the same session id and
     * discards the result.
     */
    RegisterUserInfo registerUser(RegisterRequest authCredential) throws Exception;

    void setRetryInterval(Context context, int timeInterval);
}
