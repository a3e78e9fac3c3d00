package app.account.login;

import android.content.Context;

import accountsdk.account.SignInServer;
import accountsdk.account.data.AccountInfo;

/**
 * Sign-in with the token an SNS platform gave (SnsAuthCredential). An SNS account not yet tied to an account
 * is answered with SnsBindOutcome.SnsBindRequiredException.
 */
public class SnsAuthService extends AuthService {
    public final String serviceId;

    public SnsAuthService(String name, String serviceId) {
        super(name);
        this.serviceId = serviceId;
    }

    @Override
    public AsyncTask<AccountInfo> authenticate(Context context, AuthCredential credential) {
        SnsAuthCredential sns = (SnsAuthCredential) credential;
        return AsyncTask.execute(() -> SignInServer.loginBySns(sns.provider, sns.token, serviceId));
    }
}
