package app.rxutil;

import app.events.ValueConsumer;
import app.log.Logger;

import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Rx 工具类
 */
public class RxUtils {

    /**
     * 依次执行所有任务，捕获并记录异常
     *
     * @param runnables 要执行的任务
     * @return 是否有任务抛出异常
     */
    public static boolean runAllSafely(Runnable... runnables) {
        // Every runnable runs even if an earlier one throws. Throwable is caught, so Errors are
        // counted too, and a null entry is counted as a failure.
        boolean hasError = false;
        for (Runnable r : runnables)
            try {
                r.run();
            } catch (Throwable t) {
                Logger.warn("Rx", t.getMessage());
                t.printStackTrace();
                hasError = true;
            }
        return hasError;
    }

    /**
     * 在主线程执行；已在主线程时直接执行
     *
     * @param runnable 要执行的任务
     * @return 订阅
     */
    public static Disposable runOnMain(Runnable runnable) {
        // Off the main thread the work goes through a zero-delay timer, so it runs later and the
        // Disposable can cancel it. On the main thread it runs inline and cannot be cancelled.
        if (Looper.myLooper() != Looper.getMainLooper())
            return runOnMainDelayed(runnable, 0L);

        runAllSafely(runnable);
        return EmptyDisposable.NEVER;
    }

    /**
     * The delay is in milliseconds. An exception from the runnable reaches logError instead of
     * propagating.
     */
    public static Disposable runOnMainDelayed(Runnable runnable, long delay) {
        return Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainRunnableConsumer(runnable), RxUtils::logError);

    }

    public static void logError(Throwable throwable) {
        Logger.warn("Rx", throwable.getMessage());
        throwable.printStackTrace();
    }

    /**
     * 在后台线程执行；不在主线程时直接执行
     *
     * @param runnable 要执行的任务
     * @return 订阅
     */
    public static Disposable runOnBackground(Runnable runnable) {
        // Mirrors runOnMain: any thread other than main runs the work inline, not only io threads.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runAllSafely(runnable);
            return EmptyDisposable.NEVER;
        }
        return runOnBackgroundDelayed(runnable, 0L);
    }

    public static Disposable runOnBackgroundDelayed(Runnable runnable, long delay) {
        return Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new IoRunnableConsumer(runnable), RxUtils::logError);
    }

    /**
     * 在 IO 线程执行 callable，并在主线程回调结果
     *
     * @param callable 后台任务
     * @param callback 结果回调
     * @param <T>      结果类型
     * @return 订阅
     */
    public static <T> Disposable subscribeWithCallback(Callable<T> callable, ResultCallback<T> callback) {
        // On failure the error is logged, then logged again through this callback. The result
        // callback is never called for errors.
        ResultCallback<Throwable> errorCallback = RxUtils::logError;
        // Wrapping the value in Result lets a null return pass through, since fromCallable rejects
        // a bare null.
        ResultObservable<T> source = new ResultObservable<>(Observable.fromCallable(() -> {
            T r = callable.call();
            return new Result<>(r);
        }));

        // subscribeOn runs the callable on io. observeOn delivers both the result and the error on
        // the main thread.
        return source
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(callback), (e) -> {
                    Logger.warn("Rx", e.getMessage());
                    e.printStackTrace();
                    if (errorCallback != null) {
                        errorCallback.accept(e);
                    }
                });
    }

    /**
     * Always runs later on the main thread, also when called there, so the caller returns first.
     * An exception from the runnable is logged.
     */
    public static Disposable post(Runnable runnable) {
        return AndroidSchedulers.mainThread().scheduleDirect(() -> runAllSafely(runnable));
    }

    /**
     * Always runs on an io thread, never inline, so the caller returns first. An exception from
     * the runnable is logged.
     */
    public static Disposable runAsync(Runnable runnable) {
        return Schedulers.io().scheduleDirect(() -> runAllSafely(runnable));
    }

    /**
     * Runs on the one shared worker thread: tasks handed here run one at a time, in the order
     * given, so state changed only by them needs no lock.
     */
    public static Disposable runOnWorker(Runnable runnable) {
        return Schedulers.single().scheduleDirect(() -> runAllSafely(runnable));
    }

    /**
     * Like runAsync; the name is logged when the task throws.
     */
    public static Disposable runTask(Runnable runnable, String name) {
        return Schedulers.io().scheduleDirect(() -> {
            if (runAllSafely(runnable)) {
                Logger.warn("Rx", "task " + name + " failed");
            }
        });
    }

    /**
     * Calls callable on an io thread and hands its result (which may be null) to onResult on the
     * main thread. An error is only logged.
     */
    public static <T> Disposable runAsync(Callable<T> callable, ValueConsumer<T> onResult) {
        return runAsync(callable, onResult, null);
    }

    /**
     * Calls callable on an io thread and hands its result (which may be null) to onResult on the
     * main thread. An error from callable, or from onResult, is logged and handed to onError,
     * also on the main thread.
     */
    public static <T> Disposable runAsync(Callable<T> callable, ValueConsumer<T> onResult,
                                          ValueConsumer<Throwable> onError) {
        ResultObservable<T> source = new ResultObservable<>(Observable.fromCallable(() -> {
            T r = callable.call();
            return new Result<>(r);
        }));
        return source
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onResult.accept(result.value), e -> {
                    logError(e);
                    if (onError != null) {
                        onError.accept(e);
                    }
                });
    }

    /**
     * A cold Observable that emits what callable returns, on the thread it is subscribed on.
     */
    public static <T> Observable<T> toObservable(Callable<T> callable) {
        return Observable.fromCallable(callable);
    }

    /**
     * Hands error to consumer; with no consumer the error is only logged.
     */
    public static void deliverError(ValueConsumer<Throwable> consumer, Throwable error) {
        if (consumer == null) {
            logError(error);
            return;
        }
        consumer.accept(error);
    }

    /**
     * 结果包装（允许为 null）
     *
     * @param <T> 结果类型
     */
    public static class Result<T> {
        public T value;

        public Result(T value) {
            this.value = value;
        }
    }

    /**
     * 结果回调
     *
     * @param <T> 结果类型
     */
    public interface ResultCallback<T> {
        void accept(T r);
    }

    /**
     * Passes subscriptions straight to the wrapped source; it only fixes the element type to
     * Result<T>.
     */
    public static class ResultObservable<T> extends Observable<Result<T>> {
        public Observable<Result<T>> source;

        public ResultObservable(Observable<Result<T>> source) {
            this.source = source;
        }

        @Override
        public void subscribeActual(Observer<? super Result<T>> observer) {
            source.subscribe(observer);
        }
    }
}
