/*
 * Static holders shared app-wide. The executor stays null until init runs, so callers must call
 * init before using it; the handler exists from class load and runs its posts on the main thread.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background executor and a main-thread handler.
 */
public class ExecutorHolder {
    /**
     * Background work such as the base init and tracking init. Set up by init().
     */
    public static volatile ExecutorService executor;

    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates the executor once; later calls keep the existing one.
     */
    public static synchronized void init() {
        if (executor == null) {
            // A cached pool creates threads on demand and reuses idle ones; every thread gets the
            // same name.
            executor = Executors.newCachedThreadPool(runnable -> new Thread(runnable, "mitime-executor"));
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
