/*
 * Runs the wrapped Runnable for every Long received and ignores the value; RxUtils fires it from a
 * timer observed on the io scheduler.
 */
package app.rxutil;

import io.reactivex.functions.Consumer;

public final class IoRunnableConsumer implements Consumer<Long> {
    private final Runnable action;

    @Override
    public final void accept(Long aLong) {
        this.action.run();
    }

    public IoRunnableConsumer(Runnable action) {
        this.action = action;
    }
}
