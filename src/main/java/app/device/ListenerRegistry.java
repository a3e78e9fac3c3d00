/*
 * Static set of listeners. addListener throws on null, and because the set is a
 * CopyOnWriteArraySet, adding the same listener again has no effect.
 */
package app.device;

import java.util.concurrent.CopyOnWriteArraySet;

public class ListenerRegistry {
    public static final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    public static void addListener(Listener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener == null");
        }

        listeners.add(listener);
    }

    public static void clearListeners() {}

    public interface Listener {}
}
