/*
 * Runs the wrapped Runnable for every Long received and ignores the value; RxUtils delivers it on
 * the main thread after a timer.
 */
package app.rxutil;

import io.reactivex.functions.Consumer;

public final class MainRunnableConsumer implements Consumer<Long> {
    private final Runnable action;

    @Override
    public final void accept(Long aLong) {
        this.action.run();
    }

    public MainRunnableConsumer(Runnable action) {
        this.action = action;
    }
}
