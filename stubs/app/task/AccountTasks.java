// Stand-in for the sign-in SDK's AccountTasks (the maker's account SDK, not served): the pool the sign-in tasks run
// on, the callbacks they report to, and the query of how a phone number signs in.
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import accountsdk.account.SignInServer;
import accountsdk.account.data.AccountInfo;
import accountsdk.account.data.RegisterUserInfo;
import app.data.LoginPreference;

public class AccountTasks {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** Answers a LoginPreference: password when the phone's account has one, SMS ticket otherwise. */
    public static Future<LoginPreference> queryLoginPreference(String phone, String countryCode) {
        return EXECUTOR.submit(() -> new LoginPreference(phone, SignInServer.usesPassword(phone)
                ? LoginPreference.LoginType.password : LoginPreference.LoginType.ticket));
    }

    public enum ErrorType {
        ERROR_USER_NAME,
        ERROR_PASSWORD,
        ERROR_VERIFY,
        ERROR_NETWORK,
        ERROR_UNKNOWN
    }

    public interface PasswordLoginCallback {
        void onStart();

        void onSuccess(AccountInfo loginInfo);

        void onError(ErrorType errorType, String statusMessage);

        void onFinish();
    }

    public interface AuthLoginCallback {
        void onStart();

        void onFailure(String statusMessage, String errorCode);

        void onNeedVerify(ErrorType status, String finalAuthStep, boolean verifyStep);

        void onSuccess(AccountInfo loginInfo);

        void onFinish();
    }

    public interface RegisterCallback {
        void onStart();

        void onResult(RegisterUserInfo registerInfo);

        void onError(ErrorType errorType, String statusMessage);

        void onSuccess(RegisterUserInfo registerInfo);

        void onWarning(RegisterUserInfo registerInfo);

        void onFinish();
    }

    public interface SendTicketCallback {
        void onStart();

        void onSent();

        void onError(ErrorType errorType, String statusMessage);

        void onFinish();
    }

    static ErrorType errorTypeOf(Throwable error) {
        if (error instanceof app.account.exception.InvalidUserNameException
                || error instanceof accountsdk.account.exception.InvalidPhoneException) {
            return ErrorType.ERROR_USER_NAME;
        }
        if (error instanceof app.account.exception.InvalidCredentialException) {
            return ErrorType.ERROR_PASSWORD;
        }
        if (error instanceof java.io.IOException) {
            return ErrorType.ERROR_NETWORK;
        }
        return ErrorType.ERROR_UNKNOWN;
    }
}
