/*
 * Runnable that hands null to its callback; getRecords posts it to report a failed load on the
 * main thread.
 */
package app.voip.core;

import app.call.listener.ValueCallback2;

public final class NullAcceptRunnable<T> implements Runnable {

    private final ValueCallback2<T> listener;

    public NullAcceptRunnable(ValueCallback2<T> listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.accept(null);
    }
}
