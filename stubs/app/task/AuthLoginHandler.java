// Stand-in for the sign-in SDK's AuthLoginHandler (the maker's account SDK, not served): passes the outcome of a
// proved-phone sign-in to its callback.
package app.task;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import accountsdk.account.data.AccountInfo;
import accountsdk.account.data.AuthLoginParams;
import app.account.exception.InvalidCredentialException;

public class AuthLoginHandler implements CallbackFutureTask.Handler<AccountInfo> {
    public final AccountTasks tasks;
    public final AccountTasks.AuthLoginCallback callback;
    public final AuthLoginParams params;

    public AuthLoginHandler(AccountTasks tasks, AccountTasks.AuthLoginCallback callback, AuthLoginParams params) {
        this.tasks = tasks;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onDone(Future<AccountInfo> future) {
        try {
            callback.onSuccess(future.get());
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof InvalidCredentialException) {
                // the session has not proved the phone yet: the SMS step is due
                callback.onNeedVerify(AccountTasks.ErrorType.ERROR_VERIFY, "sms", true);
            } else {
                callback.onFailure(String.valueOf(cause.getMessage()), AccountTasks.errorTypeOf(cause).name());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            callback.onFailure("interrupted", AccountTasks.ErrorType.ERROR_UNKNOWN.name());
        }
        callback.onFinish();
    }
}
