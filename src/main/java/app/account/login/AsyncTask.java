/*
 * Each subscribe submits the wrapped call again, so subscribing twice runs the work twice.
 * AsyncResultTask delivers a Result, and its Failure case carries error while the other case
 * carries value.
 */
package app.account.login;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.log.Logger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Blocking work that runs on a worker thread once someone subscribes; the value or the error comes back on
 * the main thread (AsyncResultTask). execute only wraps the work, so nothing runs until subscribe or then.
 */
public final class AsyncTask<T> {
    /**
     * Shared by all tasks; a cached pool creates threads as needed and reuses idle ones, so
     * concurrent tasks do not queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final AsyncCall<T> call;

    private AsyncTask(AsyncCall<T> call) {
        this.call = call;
    }

    public static <T> AsyncTask<T> execute(AsyncCall<T> call) {
        return new AsyncTask<>(call);
    }

    @SuppressWarnings("unchecked")
    public void subscribe(Function1<? super T, ?> onSuccess, Function1<? super Throwable, ?> onError) {
        // Exactly one of onError or onSuccess is invoked per run, and their return values are
        // ignored.
        EXECUTOR.execute(new AsyncResultTask(call, (Function1<Result<T>, Unit>) result -> {
            if (result instanceof Result.Failure) {
                onError.invoke(result.error);
            } else {
                onSuccess.invoke(result.value);
            }
            return Unit.INSTANCE;
        }));
    }

    /** Runs the work for its value only; an error is logged. */
    public void then(Function1<? super T, ?> onSuccess) {
        subscribe(onSuccess, error -> {
            Logger.error("AsyncTask", "task failed", error);
            return Unit.INSTANCE;
        });
    }
}
