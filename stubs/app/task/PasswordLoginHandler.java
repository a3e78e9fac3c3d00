// Stand-in for the sign-in SDK's PasswordLoginHandler (the maker's account SDK, not served): passes the outcome of a
// password sign-in to its callback.
package app.task;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import accountsdk.account.data.AccountInfo;

public class PasswordLoginHandler implements CallbackFutureTask.Handler<AccountInfo> {
    public final AccountTasks tasks;
    public final AccountTasks.PasswordLoginCallback callback;

    public PasswordLoginHandler(AccountTasks tasks, AccountTasks.PasswordLoginCallback callback) {
        this.tasks = tasks;
        this.callback = callback;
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
            callback.onError(AccountTasks.errorTypeOf(e.getCause()), String.valueOf(e.getCause().getMessage()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            callback.onError(AccountTasks.ErrorType.ERROR_UNKNOWN, "interrupted");
        }
        callback.onFinish();
    }
}
