// Stand-in for the sign-in SDK's RegisterHandler (the maker's account SDK, not served): passes the outcome of a
// sign-up to its callback; an existing account is a warning, a new one a success.
package app.task;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import accountsdk.account.data.RegisterUserInfo;

public class RegisterHandler implements CallbackFutureTask.Handler<RegisterUserInfo> {
    public final AccountTasks tasks;
    public final AccountTasks.RegisterCallback callback;

    public RegisterHandler(AccountTasks tasks, AccountTasks.RegisterCallback callback) {
        this.tasks = tasks;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onDone(Future<RegisterUserInfo> future) {
        try {
            RegisterUserInfo info = future.get();
            callback.onResult(info);
            if (info.newUser) {
                callback.onSuccess(info);
            } else {
                callback.onWarning(info);
            }
        } catch (ExecutionException e) {
            callback.onError(AccountTasks.errorTypeOf(e.getCause()), String.valueOf(e.getCause().getMessage()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            callback.onError(AccountTasks.ErrorType.ERROR_UNKNOWN, "interrupted");
        }
        callback.onFinish();
    }
}
