/*
 * Runs a Callable on the shared executor and posts its value to the main thread.
 */
package app.passport.settings;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import app.helper.ThreadPools;
import app.log.Logger;

/**
 * Work whose value is handed to a ResultCallback on the main thread.
 */
public class BackgroundTask {
    public interface ResultCallback {
        void onResult(Object result);
    }

    public static void run(Callable<?> work, ResultCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        ThreadPools.EXECUTOR.execute(() -> {
            try {
                Object result = work.call();
                main.post(() -> callback.onResult(result));
            } catch (Exception e) {
                // On an exception the failure is only logged and the callback is never called, so
                // a caller that must always hear back has to catch inside its Callable.
                Logger.error("BackgroundTask", "work failed", e);
            }
        });
    }
}
