// Stand-in for the sign-in SDK's CallbackFutureTask (the maker's account SDK, not served): a future task that tells
// its handler when it starts and when it is done.
package app.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class CallbackFutureTask<T> extends FutureTask<T> {
    private final Handler<T> handler;

    public CallbackFutureTask(Callable<T> callable, Handler<T> handler) {
        super(callable);
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler != null) {
            handler.onStart();
        }
        super.run();
    }

    @Override
    protected void done() {
        if (handler != null) {
            handler.onDone(this);
        }
    }

    public interface Handler<T> {
        default void onStart() {
        }

        void onDone(Future<T> future);
    }
}
