/*
 * Signs in with an SNS token on a background task. The credential is cast to SnsAuthCredential,
 * the service id is read from the context, and LoginHelper.loginBySns runs inside
 * AsyncTask.execute.
 */
package app.account.login;

import android.content.Context;

import com.xiaomi.passport.ui.internal.AddAccountActivity;

import accountsdk.account.data.AccountInfo;
import app.helper.LoginHelper;

/**
 * Sign-in with the token an SNS platform gave (SnsAuthCredential), for the service id of the add-account
 * screen asking. An SNS account not yet tied to an account is answered with
 * SnsBindOutcome.SnsBindRequiredException.
 */
public class SnsAuthService extends AuthService {
    public SnsAuthService(String name) {
        super(name);
    }

    @Override
    public AsyncTask<AccountInfo> authenticate(Context context, AuthCredential credential) {
        // Any other credential type fails here with a ClassCastException.
        SnsAuthCredential sns = (SnsAuthCredential) credential;
        String serviceId = AddAccountActivity.serviceIdOf(context);
        return AsyncTask.execute(() -> LoginHelper.loginBySns(sns.provider, sns.token, serviceId));
    }
}
