/*
 * Event consumer that ignores the content of each event and posts the wrapped task to the main
 * thread every time an event arrives.
 */
package app.voip.core;

import app.events.Event;
import app.events.ValueConsumer;
import app.log.Logger;
import app.rxutil.RxUtils;

public final class RunnableCallback implements ValueConsumer<Event> {

    private final Runnable task;

    public RunnableCallback(Runnable task) {
        this.task = task;
    }

    @Override
    public final void accept(Event obj) {
        RxUtils.runOnMain(task);
    }
}
