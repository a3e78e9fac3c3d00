// Stand-in for the sign-in SDK's SendTicketHandler (the maker's account SDK, not served): passes the outcome of an
// SMS ticket request to its callback.
package app.task;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class SendTicketHandler implements CallbackFutureTask.Handler<Boolean> {
    public final AccountTasks tasks;
    public final AccountTasks.SendTicketCallback callback;

    public SendTicketHandler(AccountTasks tasks, AccountTasks.SendTicketCallback callback) {
        this.tasks = tasks;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onDone(Future<Boolean> future) {
        try {
            future.get();
            callback.onSent();
        } catch (ExecutionException e) {
            callback.onError(AccountTasks.errorTypeOf(e.getCause()), String.valueOf(e.getCause().getMessage()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            callback.onError(AccountTasks.ErrorType.ERROR_UNKNOWN, "interrupted");
        }
        callback.onFinish();
    }
}
