/*
 * Wraps the outcome of an AsyncCall in Result.Success or Result.Failure, so the callback gets one
 * Result value instead of a thrown exception.
 */
package app.account.login;

import android.os.Handler;
import android.os.Looper;

/**
 * 在当前线程执行任务，并把结果或异常投递到主线程的回调。
 */
public final class AsyncResultTask implements Runnable {
    public final AsyncCall call;
    public final kotlin.jvm.functions.Function1 callback;

    public AsyncResultTask(AsyncCall call, kotlin.jvm.functions.Function1 callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The Handler is bound to the main Looper, so callback.invoke runs on the main thread
        // whichever thread calls run.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            Object result = call.call();
            handler.post(() -> callback.invoke(new Result.Success<>(result)));
        } catch (Throwable th) {
            handler.post(() -> callback.invoke(new Result.Failure<>(th)));
        }
    }
}
