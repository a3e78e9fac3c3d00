/*
 * Shared error handler that swallows every error. It is passed as the onError argument so RxJava
 * does not report unhandled errors from the download pipeline.
 */
package app.upgrade;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoringConsumer implements Consumer<Throwable> {
    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    private ErrorIgnoringConsumer() {
    }

    @Override
    public final void accept(Throwable throwable) {
        // errors of the download task are ignored
    }
}
