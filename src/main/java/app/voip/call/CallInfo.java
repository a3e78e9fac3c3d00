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

    /**
     * The uuid that sent the INVITE this side is ringing for.
     */
    public long inviterVuid;
    /**
     * For a call handed over to this device (invite type 4): the device it comes from, sent back in
     * the ACCEPT, and whether it goes on as video.
     */
    public long switchFromId;
    public boolean switchToVideo;

    public void reset() {
    }
}
