/*
 * Holds one shared error consumer, so subscriptions pass RxUtils.logError without each making its
 * own.
 */
package app.rxutil;

import app.events.ValueConsumer;

/**
 * Shared callbacks for Rx subscriptions.
 */
public final class Callbacks {

    /**
     * Logs an error that reached the end of a subscription.
     */
    public static final ValueConsumer<Throwable> errorConsumer = RxUtils::logError;

    private Callbacks() {
    }
}
