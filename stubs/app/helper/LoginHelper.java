// Stand-in for the sign-in SDK's LoginHelper (the maker's account SDK, not served): blocking sign-in and
// password calls, answered by the sign-in service stand-in.
package app.helper;

import accountsdk.account.SignInServer;
import accountsdk.account.data.AccountInfo;
import accountsdk.account.data.CredentialLoginParams;
import accountsdk.account.data.ServiceTokenLoginParams;
import app.account.exception.InvalidCredentialException;
import app.account.exception.InvalidUserNameException;
import app.account.passport.remote.sns.bind.SnsBindOutcome;

public final class LoginHelper {
    private LoginHelper() {
    }

    public static AccountInfo login(CredentialLoginParams params)
            throws InvalidUserNameException, InvalidCredentialException {
        return SignInServer.loginByPassToken(params);
    }

    public static AccountInfo login(ServiceTokenLoginParams params) throws InvalidCredentialException {
        return SignInServer.loginByServiceToken(params);
    }

    /** Sign-in with the token an SNS platform gave, for the service id. */
    public static AccountInfo loginBySns(String provider, String snsToken, String serviceId)
            throws SnsBindOutcome.SnsBindRequiredException {
        return SignInServer.loginBySns(provider, snsToken, serviceId);
    }

    /** Sets a new password, proved by the pass token of an earlier sign-in. */
    public static void setPassword(String userId, String passToken, String newPassword)
            throws InvalidCredentialException {
        SignInServer.setPassword(userId, passToken, newPassword);
    }
}
