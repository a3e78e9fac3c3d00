// Stand-in for the sign-in SDK's LoginHelper (the maker's account SDK, not served): blocking sign-in calls,
// answered by the sign-in service stand-in.
package app.helper;

import accountsdk.account.SignInServer;
import accountsdk.account.data.AccountInfo;
import accountsdk.account.data.CredentialLoginParams;
import accountsdk.account.data.ServiceTokenLoginParams;
import app.account.exception.InvalidCredentialException;
import app.account.exception.InvalidUserNameException;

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
}
