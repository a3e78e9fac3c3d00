/*
 * Fans each call event out to every registered CallEventListener, so one object can be given to
 * the call layer while any number of listeners subscribe through the shared INSTANCE. The listener
 * list is guarded by its own monitor in add, remove and every dispatch method. Each dispatch loops
 * over an array copy taken under that lock.
 */
package app.veldano;

import app.call.model.CallParticipant;
import app.call.model.CallToken;
import app.call.model.ScanDevice;
import app.call.listener.CallEventListener;

import java.util.ArrayList;

public class ListenerDispatcher implements CallEventListener {
    public static ListenerDispatcher INSTANCE = new ListenerDispatcher();

    public final ArrayList<CallEventListener> listeners = new ArrayList<>();

    /**
     * Null is ignored. A listener added twice is kept twice and receives each event twice.
     */
    public void addListener(CallEventListener l) {
        if (l == null) {
            return;
        }

        synchronized (this.listeners) {
            this.listeners.add(l);
        }
    }

    public void removeListener(CallEventListener l) {
        if (l == null) {
            return;
        }

        // ArrayList.remove drops only the first matching entry, so a listener added twice needs
        // one remove for each add.
        synchronized (this.listeners) {
            this.listeners.remove(l);
        }
    }

    @Override
    public void onStatus(int status) {
        synchronized (this.listeners) {
            // Iterating a copy lets a listener add or remove itself inside its callback on the
            // same thread without a ConcurrentModificationException, because the lock is
            // reentrant; such a change takes effect from the next event. The lock is held during
            // delivery, so other threads calling add or remove wait until every listener has
            // returned.
            for (CallEventListener l : this.listeners.toArray(new CallEventListener[0])) {
                l.onStatus(status);
            }
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        synchronized (this.listeners) {
            for (CallEventListener l : this.listeners.toArray(new CallEventListener[0])) {
                l.onError(errorCode, message);
            }
        }
    }

    @Override
    public void onUserJoined(long uid) {
        synchronized (this.listeners) {
            for (CallEventListener l : this.listeners.toArray(new CallEventListener[0])) {
                l.onUserJoined(uid);
            }
        }
    }

    @Override
    public void onSessionInfo(CallToken token) {
        synchronized (this.listeners) {
            for (CallEventListener l : this.listeners.toArray(new CallEventListener[0])) {
                l.onSessionInfo(token);
            }
        }
    }

    @Override
    public void onParticipantUpdated(CallParticipant participant, ScanDevice device) {
        synchronized (this.listeners) {
            for (CallEventListener l : this.listeners.toArray(new CallEventListener[0])) {
                l.onParticipantUpdated(participant, device);
            }
        }
    }

    @Override
    public void onEvent(int event) {
        synchronized (this.listeners) {
            for (CallEventListener l : this.listeners.toArray(new CallEventListener[0])) {
                l.onEvent(event);
            }
        }
    }

    // 空实现，使用方只需覆盖关心的回调
    public static class NullListener implements CallEventListener {

        @Override
        public void onStatus(int status) {

        }

        @Override
        public void onError(int errorCode, String message) {

        }

        @Override
        public void onUserJoined(long uid) {

        }

        @Override
        public void onSessionInfo(CallToken token) {

        }

        @Override
        public void onParticipantUpdated(CallParticipant participant, ScanDevice device) {

        }

        @Override
        public void onEvent(int event) {

        }
    }
}
