/*
 * Adapts the app's ValueConsumer to RxJava's Consumer so it can be passed to subscribe; each value
 * is forwarded unchanged.
 */
package app.rxutil;

import app.events.ValueConsumer;

import io.reactivex.functions.Consumer;

/**
 * Hands each value an Observable emits to a ValueConsumer.
 */
public final class ValueSubscriber<T> implements Consumer<T> {
    private final ValueConsumer<T> consumer;

    public ValueSubscriber(ValueConsumer<T> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void accept(T value) {
        this.consumer.accept(value);
    }
}
