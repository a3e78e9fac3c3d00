// Stand-in for the sign-in SDK's ActivatorPhoneHandler (the maker's account SDK, not served): passes the outcome of
// the carrier query to its callback.
package app.phone.activator;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import accountsdk.account.data.ActivatorPhoneInfo;
import app.task.CallbackFutureTask;

public class ActivatorPhoneHandler implements CallbackFutureTask.Handler<List<ActivatorPhoneInfo>> {
    public final ActivatorPhoneManager manager;
    public final Callback callback;

    public ActivatorPhoneHandler(ActivatorPhoneManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onDone(Future<List<ActivatorPhoneInfo>> future) {
        try {
            callback.onPhones(future.get());
        } catch (ExecutionException e) {
            callback.onError(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            callback.onError(e);
        }
    }

    public interface Callback {
        void onPhones(List<ActivatorPhoneInfo> phones);

        void onError(Throwable error);
    }
}
