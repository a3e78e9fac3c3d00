/*
 * Runs one Work on the shared executor, catches whatever it throws and posts a single callback to
 * the main thread, chosen by the exception's type. cancel only sets a flag that is checked just
 * before that callback, so the work itself still runs to its end; once cancel has run, a callback
 * not yet delivered is dropped.
 */
package app.passport.settings;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import app.account.exception.InvalidCredentialException;
import app.account.exception.NotificationRequiredException;
import app.account.passport.ui.R;
import app.helper.ThreadPools;
import app.passport.core.api.ErrorInfo;

/**
 * An account operation of the settings screens, run on a worker thread; its outcome reaches the
 * TaskCallback on the main thread: done, a page the server wants shown, a server error (dialog) or a
 * local error (a string resource id).
 */
public class AccountTask {
    public interface TaskCallback {
        void onPassportUrl(String url);

        void onError(int errorCode);

        void onServerError(ErrorInfo errInfo);

        void onFinished();
    }

    /** The operation; it throws what the service answered. */
    public interface Work {
        void run() throws Exception;
    }

    private final Work work;
    private final TaskCallback callback;
    private volatile boolean cancelled;

    public AccountTask(Work work, TaskCallback callback) {
        this.work = work;
        this.callback = callback;
    }

    public AccountTask execute() {
        Handler main = new Handler(Looper.getMainLooper());
        ThreadPools.EXECUTOR.execute(() -> {
            Exception failure = null;
            try {
                work.run();
            } catch (Exception e) {
                failure = e;
            }
            // A final copy of failure is needed because the lambda below can only capture
            // effectively final locals.
            Exception error = failure;
            main.post(() -> {
                // Checked on the main thread at delivery time, so a cancel made on the main thread
                // before this runs suppresses the callback.
                if (cancelled) {
                    return;
                }
                if (error == null) {
                    callback.onFinished();
                } else if (error instanceof NotificationRequiredException) {
                    callback.onPassportUrl(((NotificationRequiredException) error).notificationUrl);
                } else if (error instanceof InvalidCredentialException) {
                    // Credential failures become a server-style error with code 401 and the
                    // exception's message, so the screen shows them in a dialog like other server
                    // errors.
                    callback.onServerError(new ErrorInfo(401, error.getMessage()));
                } else if (error instanceof IOException) {
                    callback.onError(R.string.passport_network_error);
                } else {
                    callback.onError(R.string.passport_unknown_error);
                }
            });
        });
        return this;
    }

    public void cancel() {
        cancelled = true;
    }
}
