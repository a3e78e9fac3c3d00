// Stand-in for the sign-in SDK's TaskFuture (the maker's account SDK, not served): a future that hands itself to
// its callback on the main thread once its work is done.
package app.account.passport.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class TaskFuture<T> extends FutureTask<T> {
    private final Callback<T> callback;

    public TaskFuture(Callable<T> callable, Callback<T> callback) {
        super(callable);
        this.callback = callback;
    }

    @Override
    protected void done() {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(this));
        }
    }

    public abstract static class Callback<T> {
        public abstract void onComplete(TaskFuture<T> future);
    }
}
