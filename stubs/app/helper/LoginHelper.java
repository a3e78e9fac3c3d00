// Stand-in for the sign-in SDK's LoginHelper (the maker's account SDK, not served): blocking sign-in and
// password calls, answered by the sign-in service stand-in.
package app.helper;

import accountsdk.account.SignInServer;
import accountsdk.account.data.AccountInfo;
import accountsdk.account.data.CredentialLoginParams;
import accountsdk.account.data.ServiceTokenLoginParams;
import accountsdk.account.exception.IllegalPasswordException;
import app.account.exception.InvalidCredentialException;
import app.account.exception.InvalidUserNameException;
import app.account.passport.remote.sns.bind.SnsBindOutcome;
import app.passport.core.api.notification.NotificationType;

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
            throws InvalidCredentialException, IllegalPasswordException {
        SignInServer.setPassword(userId, passToken, newPassword);
    }

    /** Asks the service to send the account the notification of the type, proved by the pass token. */
    public static void sendNotification(String userId, String passToken, NotificationType type)
            throws InvalidCredentialException {
        SignInServer.sendNotification(userId, passToken, type);
    }

    /** The account's phone, proved by the pass token. */
    public static String getUserPhone(String userId, String passToken) throws InvalidCredentialException {
        return SignInServer.getPhone(userId, passToken);
    }
}
