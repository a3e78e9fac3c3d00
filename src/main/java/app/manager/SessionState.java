/*
 * Holds shared call-session flags and pending call data in one mutable instance, reached through
 * SingletonHolder.instance. reset returns the per-session fields to their defaults: state 2, mode
 * 0, visible true, the other reset flags false and the pending data null. It leaves session,
 * online, locked, enabled, count, timestamp, autoRetry and settings unchanged, and clearPending
 * drops only the pending request.
 */
package app.manager;

import app.base.ActionBarHelper;
import app.call.listener.CallDataStore;
import app.call.model.CallParticipant;
import app.call.model.CallState;
import app.call.model.CallToken;

import org.greenrobot.eventbus.EventBus;

public class SessionState {

    public boolean paused = false;

    public boolean cancelled = false;

    public boolean failed = false;
    public boolean visible = true;

    public boolean started = false;
    public int state = 2;
    public CallParticipant session;
    public int mode;
    public boolean locked = false;

    public boolean enabled = true;

    public boolean online;
    public boolean ready = false;
    public int count;
    public boolean pending = false;
    public CallToken pendingRequest = null;
    public CallState pendingInfo = null;
    public long timestamp;

    public boolean autoRetry = true;
    public CallDataStore settings = null;

    public static class SingletonHolder {
        public static SessionState instance = new SessionState();
    }


    public int getConnectionType() {
        // Derived from online: true gives 2 and false gives 1.
        return this.online ? 2 : 1;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // An ActionBarHelper event is posted on every call, even when the mode is unchanged.
        EventBus.getDefault().post(new ActionBarHelper());
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean getCancelled() {
        return this.cancelled;
    }

    public void reset() {
        this.started = false;
        this.ready = false;
        this.paused = false;
        this.cancelled = false;
        this.failed = false;
        this.pendingInfo = null;
        this.pending = false;
        this.pendingRequest = null;
        this.visible = true;
        this.state = 2;
        // mode is written directly, so reset, unlike setMode, posts no ActionBarHelper event.
        this.mode = 0;
    }

    public void clearPending() {
        this.pending = false;
        this.pendingRequest = null;
    }
}
