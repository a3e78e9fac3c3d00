/*
 * Holds the call state, the current CallInfo with its members, and the CallSession uploaded as the
 * call record. setCallState runs applyStateTransition, which checks the current state, runs side
 * effects such as starting heartbeats, stamping the session or releasing the engine, and may
 * refuse the change. An accepted change is posted on EventBus. A leave state uploads the session
 * and then falls straight through to IDLE, which discards CallInfo. Member lists are rebuilt from
 * signals on a worker thread, and a room left with only us, or no one, ends the call.
 */
package app.voip.call;

import static app.voip.call.CallState.*;

import app.call.AppRuntime;
import app.call.model.CallSession;

import app.log.Logger;
import app.rxutil.RxUtils;
import app.account.AccountManager2;
import app.voip.engine.EngineManager;
import voip.calllog.CallLogManager;

import com.xiaomi.channel.voipsdk.proto.Signal.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 负责管理通话的所有状态
 */
public class CallStateManager {

    /**
     * Posted after each accepted transition; CallSignalSender receives it on the main thread to
     * arm or clear its timeouts.
     */
    public static class StateChangedEvent {
        public CallState state;

        public StateChangedEvent(CallState state) {
            this.state = state;
        }
    }

    /**
     * Read from several threads without a lock, such as the heartbeat and worker threads; it is
     * written in setCallState under the instance lock.
     */
    public volatile CallState state = IDLE;

    //当前VoipSdk通话数据
    public CallInfo callInfo = new CallInfo();

    //当前voip模块会话数据
    public CallSession session = new CallSession();

    public static CallStateManager instance;

    /**
     * The session id is our uuid followed directly by the nanosecond clock, so uuid 100 at clock
     * 555 gives "100555".
     */
    public CallStateManager() {
        session.sessionId = String.valueOf(AccountManager2.getInstance().getUuid()) + System.nanoTime();
    }

    // 2 为视频通话，1 为语音通话
    public void updateCallMode(boolean isVideo) {
        // The session version follows the mode only while not speaking, so a mid-call switch
        // leaves the recorded version as it was when the call connected.
        callInfo.statusCode = isVideo ? 2 : 1;
        if (!isSpeaking()) {
            session.version = isVideoCall() ? 2 : 1;
        }
    }

    /**
     * A refused transition returns after the log with nothing changed. The nested
     * setCallState(IDLE) re-enters the same lock, so listeners see the leave state and then IDLE.
     */
    public synchronized void setCallState(CallState newState) {
        Logger.e("CallStateManager", "setCallState old = " + state + ", new = " + newState);
        if (!applyStateTransition(newState)) {
            return;
        }
        state = newState;
        EventBus.getDefault().post(new StateChangedEvent(state));
        if (state == GROUP_LEAVE_ACTIVE || state == GROUP_LEAVE_PASSIVE) {
            //通话结束，上报通话数据
            CallLogManager callLogManager = CallLogManager.getInstance();
            if (session == null) {
                session = new CallSession();
                session.sessionId = String.valueOf(AccountManager2.getInstance().getUuid()) + System.nanoTime();
            }
            callLogManager.uploadRecordAsync(session);
            // From a leave state the IDLE branch always applies, releasing the engine and
            // replacing callInfo.
            setCallState(IDLE);
        }
    }

    /**
     * 重置voip模块的会话数据
     */
    public void resetSession() {
        session = new CallSession();
        session.sessionId = String.valueOf(AccountManager2.getInstance().getUuid()) + System.nanoTime();
    }

    /**
     * Before an outgoing call from IDLE: a new session and a new CallInfo, so nothing of the last
     * call is carried over.
     */
    public void prepareCall() {
        resetSession();
        // Replacing CallInfo drops members, room id, flags and startTime together.
        callInfo = new CallInfo();
    }

    /**
     * 状态切换，切换为下一个状态
     */
    public final boolean applyStateTransition(CallState newState) {
        // Side effects run before state is assigned, so they still see the old state. Only
        // SEND_GROUP_INVITE, GROUP_RING, GROUP_SPEAKING, GROUP_INVITING and the two leave states
        // can be refused; every other state is always accepted.
        boolean willTransition = true;
        if (newState == SEND_GROUP_INVITE) {
            if (state == IDLE) {
                //发送群通话邀请，还需要等待其他方加入
                callInfo.groupInvite = true;
                long time = System.currentTimeMillis();
                // An earlier start time is kept, so a resent invite doesn't restart the call's
                // clock.
                if (callInfo.startTime == 0) {
                    callInfo.startTime = time;
                }
                session.startTime = System.currentTimeMillis();
                session.reason = 2;
                session.version = isVideoCall() ? 2 : 1;
                session.setStatus(2);
                CallSignalSender.instance.startHeartBeatTimer();
            } else {
                willTransition = false;
            }
        } else if (newState == GROUP_RING) {
            if (state == IDLE) {
                //进入响铃状态
                if (callInfo.ringing) {
                    session.reason = callInfo.groupInvite ? 2 : 1;
                } else {
                    callInfo.groupInvite = false;
                    session.reason = 1;
                }
                session.startTime = System.currentTimeMillis();
                // session.endTime is given the room id here and in the GROUP_INVITING branch.
                session.endTime = callInfo.roomId;
                session.version = isVideoCall() ? 2 : 1;
                session.setStatus(4);
                CallSignalSender.instance.startHeartBeatTimer();
            } else {
                Logger.e("CallStateManager", "setCallState To RINGING but mCurrentState is illegal");
                willTransition = false;
            }
        } else if (newState == GROUP_SPEAKING) {
            // Speaking can only follow an invite, a ring, an offline spell or a timeout.
            if (state == GROUP_INVITING || state == OFFLINE || state == GROUP_RING || state == CALL_TIMEOUT) {
                long time = System.currentTimeMillis();
                if (callInfo.startTime == 0) {
                    callInfo.startTime = time;
                }
                session.version = isVideoCall() ? 2 : 1;
                // An answered call we invited records status 1, and one we were rung for records
                // 5. Any other reason leaves the status alone.
                if (session.reason == 2) {
                    session.setStatus(1);
                } else if (session.reason == 1) {
                    session.setStatus(5);
                }
                EngineManager.instance.onSpeaking(callInfo.roomId);
            } else {
                Logger.e("CallStateManager", "setCallState To GROUP_SPEAKING but mCurrentState is illegal" + ",mCurrentState=" + state);
                willTransition = false;
            }
        } else if (newState == GROUP_LEAVE_ACTIVE || newState == GROUP_LEAVE_PASSIVE) {
            boolean active = newState == GROUP_LEAVE_ACTIVE;
            // Only a live call can be left; leaving twice or from IDLE is refused, so the record
            // is written once.
            if (state != GROUP_LEAVE_ACTIVE && state != GROUP_LEAVE_PASSIVE && state != IDLE) {
                CallSignalSender.instance.cancelTimer();
                EngineManager.instance.leaveRoom();
                long now = System.currentTimeMillis();
                callInfo.reset();
                // durationMs holds the end timestamp. Only answered calls (status 1 or 5) get a
                // length in callType: start 1000 and end 61000 gives 60000. Otherwise it is 0.
                session.durationMs = System.currentTimeMillis();
                if (session.status == 1 || session.status == 5) {
                    session.callType = (int) (session.durationMs - session.startTime);
                } else {
                    session.callType = 0;
                }
                if (state == GROUP_SPEAKING) {
                    Logger.i("CallStateManager", "leave from speaking~");
                } else if (!callInfo.groupInvite && state == GROUP_RING) {
                    if (active) {
                        session.setStatus(callInfo.initiator ? 8 : 7);
                    } else {
                        session.setStatus(6);
                    }
                } else if (callInfo.groupInvite && state == GROUP_INVITING) {
                    // Leaving our own invite: hanging up or timing out records 2, and any other
                    // end records 3.
                    if (active || callInfo.timedOut) {
                        session.setStatus(2);
                    } else {
                        session.setStatus(3);
                    }
                }
            } else {
                willTransition = false;
            }
        } else if (newState == GROUP_INVITING) {
            // Inviting follows our own send, or a ring where ringing is set.
            if (state == SEND_GROUP_INVITE || (state == GROUP_RING && callInfo.ringing)) {
                session.endTime = callInfo.roomId;
                CallSignalSender.instance.startHeartBeatTimer();
            } else {
                willTransition = false;
            }
        } else if (newState == CALL_TIMEOUT || newState == INVITING_DENY) {
            // Accepted from any state; only the session status changes.
            session.setStatus(2);
        } else if (newState == IDLE) {
            // Cleanup runs once, so repeated IDLE requests are harmless.
            if (state != IDLE) {
                CallSignalSender.instance.cancelTimer();
                EngineManager.instance.destroyEngine();
                Logger.e("CallStateManager", "clear");
                callInfo = new CallInfo();
            }
        }
        return willTransition;
    }

    /**
     * Rebuilds the member map from a push; connStatus 2 marks a member as connected, and our own
     * entry stays out of the session record.
     */
    private void updateMembers(List<User> users, long ourid) {
        //更新当前在线的人数
        callInfo.itemsById.clear();
        if (null != users && users.size() > 0) {
            Logger.e("CallStateManager", "updateRoomMembers push user size=" + users.size());
            for (User u : users) {
                CallMember m = new CallMember(u.getVuid(), u.getConnStatus().intValue() == 2, false);
                callInfo.itemsById.put(u.vuid, m);
                if (ourid != m.userId) {
                    session.addUserFromEvent(m);
                }
            }
        }
        // Checked even when the list is empty, so an empty push ends the call.
        if (isAloneInRoom()) {
            //说明所有人都离开会话了，会话结束
            leaveRoom();
        }
    }

    private void removeMember(long userId) {
        callInfo.itemsById.remove(userId);
        if (isAloneInRoom()) {
            //说明所有人都离开会话了，会话结束
            leaveRoom();
        }
    }

    /**
     * Same as updateMembers, except that every user, us included, goes into the session record.
     */
    private void replaceMembers(List<User> users) {
        //更新当前在线的人数
        callInfo.itemsById.clear();
        if (null != users && users.size() > 0) {
            Logger.e("CallStateManager", "updateRoomMembers response user size=" + users.size());
            for (User u : users) {
                CallMember m = new CallMember(u.getVuid(), u.getConnStatus().intValue() == 2, false);
                callInfo.itemsById.put(u.vuid, m);
                session.addUserFromEvent(m);
            }
        }
        if (isAloneInRoom()) {
            //说明所有人都离开会话了，会话结束
            leaveRoom();
        }
    }

    /**
     * Locking on the class makes concurrent first calls share one instance.
     */
    public static CallStateManager getInstance() {
        synchronized (CallStateManager.class) {
            if (instance == null) {
                instance = new CallStateManager();
            }
        }
        return instance;
    }

    /**
     * A copy, so callers can iterate while the worker clears and refills the map.
     */
    public List<CallMember> getMembers() {
        return new ArrayList<>(callInfo.itemsById.values());
    }

    public void removeMemberAsync(long userId) {
        RxUtils.runOnWorker(() -> removeMember(userId));
    }

    /**
     * 根据信令中的房间成员，移除已不在房间的成员
     *
     * @param inRoomUsers 当前在房间的成员
     */
    public void removeMembersBySignal(List<User> inRoomUsers) {
        RxUtils.runOnWorker(new Runnable() {
            @Override
            public void run() {
                // Keeps the existing CallMember objects of users still present; users not known
                // before are not added.
                HashMap<Long, CallMember> beforeList = new HashMap<>(callInfo.itemsById);
                callInfo.itemsById.clear();
                if (null != inRoomUsers && inRoomUsers.size() > 0) {
                    Logger.e("CallStateManager", "removeRoomMembersBySignal size=" + inRoomUsers.size());
                    for (User user : inRoomUsers) {
                        if (beforeList.containsKey(user.getVuid())) {
                            callInfo.itemsById.put(user.getVuid(), beforeList.get(user.getVuid()));
                            session.addUserFromEvent(beforeList.get(user.getVuid()));
                        }
                    }
                }

                if (isAloneInRoom()) {
                    //说明所有人都离开会话了，会话结束
                    leaveRoom();
                } else {
                    // Every member who dropped out, us included, is reported as a network error
                    // instead of the call ending.
                    for (CallMember member : beforeList.values()) {
                        if (!callInfo.itemsById.containsKey(member.userId)) {
                            AppRuntime.getInstance().getCallManager().onNetworkError(member.userId);
                        }
                    }
                }
            }
        });
    }

    public void updateMembersAsync(List<User> users, long ourid) {
        RxUtils.runOnWorker(() ->
                updateMembers(users, ourid)
        );
    }

    public void replaceMembersAsync(List<User> users) {
        RxUtils.runOnWorker(() -> {
            replaceMembers(users);
        });
    }

    public boolean isInCall() {
        // END_ON_ERROR and the leave states count as ended even before IDLE.
        return state != IDLE && state != END_ON_ERROR && state != GROUP_LEAVE_ACTIVE && state != GROUP_LEAVE_PASSIVE;
    }

    public boolean isInviting() {
        // Covers both waiting for the INVITE's response and waiting for answers.
        return state == GROUP_INVITING || state == SEND_GROUP_INVITE;
    }

    public boolean isIdle() {
        return state == IDLE;
    }

    public boolean isGroupRinging() {
        return state == GROUP_RING;
    }

    public boolean isSpeaking() {
        return state == GROUP_SPEAKING;
    }

    public boolean isVideoCall() {
        return callInfo.statusCode == 2;
    }

    public final void leaveRoom() {
        Logger.e("CallStateManager", "selfLeave");
        // A passive leave: it queues the CANCEL and moves through the leave state to IDLE before
        // listeners hear that all peers are gone.
        CallSignalSender.instance.notifyLeave(false);
        //退出会话
        AppRuntime.getInstance().getCallManager().onAllPeersDisconnected();
    }

    /**
     * More than one member means others are present. An empty map counts as alone. A single entry
     * counts as alone only if it is us: {100} with our uuid 100 gives true, while {7} gives false.
     */
    public final boolean isAloneInRoom() {
        if (callInfo.itemsById.size() > 1) {
            return false;
        } else if (callInfo.itemsById.isEmpty()) {
            return true;
        } else {
            return callInfo.itemsById.containsKey(AccountManager2.getInstance().getUuid());
        }
    }
}
