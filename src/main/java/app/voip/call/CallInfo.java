package app.voip.call;

import app.room.status.RoomStatus;

/**
 * 多人音视频通话的状态，包括通话时间、所有成员的在线状态等
 */
public class CallInfo extends RoomStatus {
    public long roomId2;
    public boolean initiator;
    /**
     * Set by the call timeout check. An invite that ends after it is recorded with status 2, not
     * 3.
     */
    public boolean ringing;
    public long startTime;//发起时间

    /**
     * 是否由本端发起群邀请
     */
    public boolean groupInvite;

    public boolean timedOut;//通话超时
    public boolean switching = false;//语音视频通话切换中

    public void reset() {
    }
}
