/*
 * Single-method callback that EventBus2 invokes with each posted event.
 */
package app.events;

public interface ValueConsumer<T> {
    void accept(T value);
}
