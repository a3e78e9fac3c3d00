// Stand-in for the system's input injection (InputManager.injectInputEvent and the key events behind
// home/back/recents), a signature-level capability an ordinary app can't use: keeps a copy of every
// event it is given, in order, so a run or a test can read them back.
package app.remote.inject;

import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public final class InputInjector {

    /**
     * Whether this device lets the app inject input. A test can turn it off to play a phone
     * without the capability.
     */
    public static volatile boolean available = true;

    private static final List<InputEvent> injected = new ArrayList<>();

    private InputInjector() {
    }

    public static boolean isAvailable() {
        return available;
    }

    /**
     * Takes a copy of the event (the caller may recycle its own). Returns false when injection is
     * not available.
     */
    public static boolean injectInputEvent(InputEvent event) {
        // In this stub, events are only copied into the list and never reach the system's input
        // dispatch, unlike InputManager.injectInputEvent; a null event also gives false here,
        // where InputManager throws IllegalArgumentException.
        if (!available || event == null) {
            return false;
        }
        InputEvent copy;
        if (event instanceof MotionEvent) {
            copy = MotionEvent.obtain((MotionEvent) event);
        } else if (event instanceof KeyEvent) {
            copy = new KeyEvent((KeyEvent) event);
        } else {
            return false;
        }
        synchronized (injected) {
            injected.add(copy);
        }
        return true;
    }

    /**
     * The events injected so far, oldest first.
     */
    public static List<InputEvent> getInjectedEvents() {
        synchronized (injected) {
            return new ArrayList<>(injected);
        }
    }

    public static void clear() {
        synchronized (injected) {
            injected.clear();
        }
    }
}
