/*
 * Holds the single remote-control state and applies actions to it: handleAction checks an action's
 * event against the current state, moves to the new state, runs the action's accept callback and
 * then notifies listeners. The state fields are volatile so other threads, such as
 * ControlReceiver, can read them without the manager's lock.
 */
package app.remote.control;

import app.log.Logger;

import java.util.ArrayList;

public class ControlManager {

    public static ControlManager INSTANCE = new ControlManager();
    public volatile ControlState state = ControlState.IDLE;
    public volatile ControlState previousState = state;
    public volatile ControlAction lastAction = new ControlAction(ControlEvent.NOP);
    public final ArrayList<ControlListener> listeners = new ArrayList();
    public ControlSession session = new ControlSession();

    public static synchronized ControlManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ControlListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Serialized by this object's lock, so two actions never interleave; a rejected action runs
     * onReject and leaves state, previousState and lastAction untouched.
     */
    public synchronized boolean handleAction(ControlAction action) {

        Logger.d(
                "ControlManager",
                "onAction action = " + action.event + ", state = " + state
                        + ", msg = [" + action.message + "]"
        );

        boolean accepts = action.event.accepts(state);

        if (!accepts) {
            Logger.e(
                    "ControlManager",
                    "onAction not accept, return"
            );

            action.onReject.run();

            return false;
        }

        lastAction = action;
        previousState = state;
        state = action.event.transition(state);

        Logger.d("ControlManager", "onAction accept, newState = " + state);

        // onAccept runs before listeners, so session fields it sets (such as supportControl) are
        // already visible to them.
        action.onAccept.run();

        synchronized (listeners) {
            // Iterates over a copy, so a listener may remove itself from the list during its
            // callback.
            for (ControlListener listener : listeners.toArray(new ControlListener[0])) {
                listener.onAction(action, previousState, state);
            }
        }

        return true;
    }

    public void removeListener(ControlListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
