/*
 * Presence of one call member, built from its user id and its connected and microphone flags.
 */
package app.voip.call;

import app.call.model.PresenceEvent;

/**
 * 正在通话的人员状态信息
 */
public class CallMember extends PresenceEvent {
    public CallMember(long userId, boolean connected, boolean micOpened) {
        super(userId, connected, micOpened);
    }
}
