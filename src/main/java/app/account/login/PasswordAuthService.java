/*
 * authenticate copies the request into a PasswordLoginParams builder and runs the blocking
 * PasswordLoginCallable. All of this happens inside the AsyncTask body, so no request is made
 * until the caller subscribes.
 */
package app.account.login;

import android.content.Context;

import com.xiaomi.passport.ui.internal.AddAccountActivity;

import accountsdk.account.data.AccountInfo;
import accountsdk.account.data.PasswordLoginParams;
import app.task.AccountTasks;
import app.task.PasswordLoginCallable;

/**
 * Sign-in with a user id (or phone number) and password (ID_PSW_AUTH_PROVIDER), for the request's service id
 * or else the one of the add-account screen asking (AddAccountActivity.serviceIdOf). The service answers
 * InvalidUserNameException for an empty or unknown id and InvalidCredentialException for a wrong password.
 */
public class PasswordAuthService extends AuthService {
    public static final String NAME = "ID_PSW_AUTH_PROVIDER";

    public PasswordAuthService() {
        super(NAME);
    }

    @Override
    public AsyncTask<AccountInfo> authenticate(Context context, AuthCredential credential) {
        // An unchecked cast: any credential other than a PasswordAuthRequest throws
        // ClassCastException here, on the calling thread, before a task exists.
        PasswordAuthRequest request = (PasswordAuthRequest) credential;
        return AsyncTask.execute(() -> {
            PasswordLoginParams.Builder builder = new PasswordLoginParams.Builder();
            builder.userId = request.userId;
            builder.password = request.password;
            builder.sessionId = request.sessionId;
            // Evaluated inside the task on the worker thread, not when authenticate is called.
            builder.serviceId = request.serviceId != null ? request.serviceId : AddAccountActivity.serviceIdOf(context);
            builder.captchaCode = request.captchaCode;
            return new PasswordLoginCallable(new AccountTasks(), builder.build()).call();
        });
    }
}
