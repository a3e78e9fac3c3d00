/*
 * Fans out call events to a list of listeners. The singleton instance implements CallDataStore,
 * and each of its methods captures its arguments in a lambda and hands it to dispatch, which
 * replays the call on every registered listener. Listeners live in a static copy-on-write list, so
 * registering needs no instance. A listener added or removed during a delivery does not disturb
 * the pass already running. EventListener supplies empty bodies so subclasses override only the
 * callbacks they use.
 */
package app.base;

import app.call.listener.CallDataStore;
import app.call.model.CallParticipant;
import app.call.model.CallSession;
import app.call.model.CallState;
import app.events.ValueConsumer;
import app.rxutil.RxUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The call-event hub. The signaling side reports into instance (AppRuntime.getCallEvents(),
 * getCallManager() and eventDispatcher() return it); each event goes, on the main thread, to every
 * listener registered at that moment, in the order they were added. A listener that throws is
 * logged and the others still get the event.
 */
public class PeerConnectionManager implements CallDataStore {

    /**
     * This is the only hub object. All its state is static, so any other instance would share the
     * same listener list.
     */
    public static final PeerConnectionManager instance = new PeerConnectionManager();

    /**
     * Iteration works on a snapshot. An addListener or removeListener made from inside a callback
     * therefore takes effect from the next event.
     */
    private static final CopyOnWriteArrayList<CallDataStore> listeners = new CopyOnWriteArrayList<>();

    /**
     * Adding a listener that is already registered does nothing.
     */
    public static void addListener(CallDataStore listener) {
        // A null listener is ignored.
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public static void removeListener(CallDataStore listener) {
        // Removing a listener that was never added leaves the list unchanged.
        listeners.remove(listener);
    }

    /**
     * The list is read when the block runs on the main thread, not when dispatch is called. A
     * listener registered between the two still gets the event.
     */
    private static void dispatch(ValueConsumer<CallDataStore> event) {
        RxUtils.runOnMain(() -> {
            for (CallDataStore listener : listeners) {
                // Each listener gets its own runAllSafely wrapper, which is what keeps one failing
                // listener from stopping the rest.
                RxUtils.runAllSafely(() -> event.accept(listener));
            }
        });
    }

    @Override
    public void onAllPeersDisconnected() {
        // Every override has this shape: capture the arguments, then dispatch. The hub itself
        // keeps no call state between events.
        dispatch(l -> l.onAllPeersDisconnected());
    }

    @Override
    public void onPeerCancelled(long uuid) {
        dispatch(l -> l.onPeerCancelled(uuid));
    }

    @Override
    public void onSwitchFailed(long uuid, int reason) {
        dispatch(l -> l.onSwitchFailed(uuid, reason));
    }

    @Override
    public void onPeerAccepted(CallState callState) {
        dispatch(l -> l.onPeerAccepted(callState));
    }

    @Override
    public void onCallTimeout(CallState callMessage) {
        dispatch(l -> l.onCallTimeout(callMessage));
    }

    @Override
    public void onInviteGroup(CallState callState, List<Long> uidList) {
        // The list is captured by reference, so listeners see its contents as they are when the
        // block runs, not when the event was raised.
        dispatch(l -> l.onInviteGroup(callState, uidList));
    }

    @Override
    public void onThirdPartyEvent(long id, String message) {
        dispatch(l -> l.onThirdPartyEvent(id, message));
    }

    @Override
    public void onPeerSwitch(long id, CallState callState) {
        dispatch(l -> l.onPeerSwitch(id, callState));
    }

    @Override
    public void onPeerBusy(long uuid) {
        dispatch(l -> l.onPeerBusy(uuid));
    }

    @Override
    public void onPeerChangeCallType(int mode) {
        dispatch(l -> l.onPeerChangeCallType(mode));
    }

    @Override
    public void onInvite(CallState callMessage) {
        dispatch(l -> l.onInvite(callMessage));
    }

    @Override
    public void onForceCanceled(long id) {
        dispatch(l -> l.onForceCanceled(id));
    }

    @Override
    public void onSwitchBusy(long id) {
        dispatch(l -> l.onSwitchBusy(id));
    }

    @Override
    public void onSwitchSuccess(long id) {
        dispatch(l -> l.onSwitchSuccess(id));
    }

    @Override
    public void onPeerTimeout(long id) {
        dispatch(l -> l.onPeerTimeout(id));
    }

    @Override
    public void onNetworkError(long id) {
        dispatch(l -> l.onNetworkError(id));
    }

    @Override
    public void onSwitchTimeout(long uuid) {
        dispatch(l -> l.onSwitchTimeout(uuid));
    }

    @Override
    public void onUserInfoChanged(CallParticipant callParticipants) {
        dispatch(l -> l.onUserInfoChanged(callParticipants));
    }

    @Override
    public void onNewCallLog(CallSession callSession) {
        dispatch(l -> l.onNewCallLog(callSession));
    }

    @Override
    public void onError(int type, int code, String message) {
        dispatch(l -> l.onError(type, code, message));
    }

    @Override
    public void onRequestSwitch(long id, int type) {
        dispatch(l -> l.onRequestSwitch(id, type));
    }

    @Override
    public void setPreference(String key, int value) {
        // setPreference and clear are also only forwarded. The hub stores no preference and has
        // nothing of its own to clear.
        dispatch(l -> l.setPreference(key, value));
    }

    @Override
    public void clear() {
        dispatch(l -> l.clear());
    }

    /**
     * A listener that overrides only the events it needs; the others do nothing.
     */
    public abstract static class EventListener implements CallDataStore {

        @Override
        public void onAllPeersDisconnected() {
        }

        @Override
        public void onPeerCancelled(long uuid) {
        }

        @Override
        public void onSwitchFailed(long uuid, int reason) {
        }

        @Override
        public void onPeerAccepted(CallState callState) {
        }

        @Override
        public void onCallTimeout(CallState callMessage) {
        }

        @Override
        public void onInviteGroup(CallState callState, List<Long> uidList) {
        }

        @Override
        public void onThirdPartyEvent(long id, String message) {
        }

        @Override
        public void onPeerSwitch(long id, CallState callState) {
        }

        @Override
        public void onPeerBusy(long uuid) {
        }

        @Override
        public void onPeerChangeCallType(int mode) {
        }

        @Override
        public void onInvite(CallState callMessage) {
        }

        @Override
        public void onForceCanceled(long id) {
        }

        @Override
        public void onSwitchBusy(long id) {
        }

        @Override
        public void onSwitchSuccess(long id) {
        }

        @Override
        public void onPeerTimeout(long id) {
        }

        @Override
        public void onNetworkError(long id) {
        }

        @Override
        public void onSwitchTimeout(long uuid) {
        }

        @Override
        public void onUserInfoChanged(CallParticipant callParticipants) {
        }

        @Override
        public void onNewCallLog(CallSession callSession) {
        }

        @Override
        public void onError(int type, int code, String message) {
        }

        @Override
        public void onRequestSwitch(long id, int type) {
        }

        @Override
        public void setPreference(String key, int value) {
        }

        @Override
        public void clear() {
        }
    }

    /**
     * The same empty listener under the name the float window's callback extends.
     */
    public abstract static class PeerConnectionListener extends EventListener {
    }
}
