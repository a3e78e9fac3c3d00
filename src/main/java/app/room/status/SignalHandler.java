/*
 * Receives signal packets from a packet dispatcher, parses each one as either a response to a
 * request this client sent or a server push, and drives the call state machine from it. onPacket
 * queues the work on CallFlow.runInOrder, where the bytes are parsed into a SignalResponse or
 * SignalPush and passed to handleResponse or handlePush. Both handlers first drop any packet whose
 * signal sequence is already in the shared processedSignalSeqs map. They then switch on the signal
 * action, check the room id and the CallState held by CallStateManager, and update members, state
 * or session fields before notifying the app through the call events. While GroupStateManager is
 * not IDLE, pushes take a separate path that handles only INVITE, CANCEL and ACTIVEJOIN against
 * the group session, and follow-up work is often posted through RxUtils instead of running inline.
 */
package app.room.status;

import app.log.Logger;
import app.rxutil.RxUtils;
import app.proto.runtime.ProtoParseException;
import app.account.AccountManager2;
import app.account.MyUserInfoManager;
import app.voip.engine.EngineManager;
import app.voip.service.core.events.KickEvent;
import app.drariro.adapter.dispatch.PacketDispatcher;
import app.voip.call.CallInfo;
import app.voip.call.CallMember;
import app.voip.call.CallSignalSender;
import app.voip.call.CallState;
import app.voip.call.CallStateManager;
import voip.group.GroupState;
import voip.group.GroupStateManager;
import app.text.TextBuilder;
import app.call.AppRuntime;
import app.call.listener.CallEvents;
import app.voip.call.CallFlow;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.mi.drariro.sdk.aidl.PacketData;
import com.xiaomi.channel.voipsdk.proto.Signal.AccountType;
import com.xiaomi.channel.voipsdk.proto.Signal.EventNotifyType;
import com.xiaomi.channel.voipsdk.proto.Signal.RequestSwitch;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalAction;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalPush;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalRequest;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalResponse;
import com.xiaomi.channel.voipsdk.proto.Signal.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with PacketDispatcher for the commands listed by getCommands. The two handlers are
 * static, so they share processedSignalSeqs with any other caller in the process.
 */
public class SignalHandler implements PacketDispatcher.PacketHandler {
    private static final String TAG = "SignalHandler";

    // 已处理过的信令序号，用于去重
    public static ConcurrentHashMap<String, String> processedSignalSeqs = new ConcurrentHashMap<>(100);

    /**
     * Handles the server's reply to a signal request this client sent, chosen by rsp.getAction().
     * A null response is logged and ignored.
     */
    public static void handleResponse(SignalResponse rsp) {
        if (rsp == null) {
            Logger.logWarn(TAG, "onRsp rsp = null");
            return;
        }

        Logger.logWarn(TAG, Logger.logBuilder("onRsp action = ").append(rsp.getAction())
                .append(", code = ").append(rsp.getErrorCode())
                .toString());

        // The sequence is recorded before the switch runs, so a response that later returns early
        // still counts as processed. A push and a response that carry the same sequence also block
        // each other, because both handlers use the same map.
        String signalSeq = rsp.getSignalSeq();
        if (processedSignalSeqs.containsKey(signalSeq)) {
            Logger.logInfo(TAG, Logger.logBuilder("received a packet has been processed! data=").append(rsp.toString()).toString());
            Logger.logWarn(TAG, "received a packet has been processed!");
            return;
        }
        processedSignalSeqs.put(signalSeq, signalSeq);

        // Actions without a case here, such as BUSY, KICK or PUSHACK, end in the default branch
        // with no effect beyond the dedup entry.
        switch (rsp.getAction()) {
            case INVITE: {
                int inviteType = rsp.getGroupInviteType();
                int status = rsp.getErrorCode();
                List<Long> blackUsersList = rsp.getBlackVuidList();
                // 有黑名单成员、房间号为空或错误码为 1162 时不处理
                if (blackUsersList != null && blackUsersList.size() > 0) {
                    return;
                }

                // An invite response is dropped with no report when any blacklisted vuid is
                // present, when the room id fails CallFlow.hasRoomId, or when the code is 1162.
                if (!CallFlow.hasRoomId(rsp.getRoomId()) || status == 1162) {
                    return;
                }

                // Invite type 2 is handled fully inside this block and never reaches the generic
                // error handling below.
                if (inviteType == 2) {
                    // The response is ignored unless this client is still in SEND_GROUP_INVITE, so
                    // a late response after leaving that state changes nothing.
                    if (CallStateManager.getInstance().state != CallState.SEND_GROUP_INVITE) {
                        Logger.logWarn("CallReceiver", Logger.logBuilder("onInviteRsp but now can't receiveInviteResponse, callState=")
                                .append(CallStateManager.getInstance().state)
                                .toString());
                        return;
                    }

                    // Codes 0 and 1101 continue. For example, code 1150 reports result (2, 1) and
                    // stops here.
                    if (status != 0 && status != 1101) {
                        CallFlow.reportCallResult(2, 1, "");
                        return;
                    }

                    List<User> membersList = rsp.getMembersList();
                    if (membersList != null && membersList.size() > 0) {
                        if (status == 1101) {
                            // The reset runs before the room id, session id and members are
                            // written, so those writes go into the fresh session.
                            CallStateManager.getInstance().resetSession();
                        }
                        CallStateManager.getInstance().callInfo.setRoomId(rsp.getRoomId());
                        CallStateManager.getInstance().callInfo.sessionId = rsp.getSessionId();
                        CallStateManager.getInstance().replaceMembersAsync(membersList);
                        // With code 1101 the session is reset first, the room and members are then
                        // taken over, and an ACCEPT is sent for the same invite type instead
                        // of onInviteResponse. With an empty member list neither happens.
                        if (status != 1101) {
                            RxUtils.post(CallFlow::onInviteResponse);
                        } else {
                            // The ACCEPT goes to the room id that was just stored on callInfo and
                            // copies the invite type from the response.
                            SignalRequest request = CallSignalSender.buildSignalRequest(SignalAction.ACCEPT, null, CallStateManager.getInstance().callInfo.roomId)
                                    .setGroupInviteType(rsp.getGroupInviteType())
                                    .build();
                            CallSignalSender.instance.postSignalRequest(request);
                            RxUtils.post(CallFlow::onAcceptRequest);
                        }
                    }
                    break;
                }

                // Reached for invite types other than 2. A non-zero code reports (2, 1) for type 1
                // and (2, 3) for type 4. Other types only log.
                if (status != 0) {
                    if (inviteType == 1) {
                        CallFlow.reportCallResult(2, 1, "");
                    } else if (inviteType == 4) {
                        CallFlow.reportCallResult(2, 3, "");
                    }
                    Logger.logWarn("CallReceiver", "onInviteRsp error code != 0");
                    break;
                }

                // From here the code is 0, and the invite type decides what happens.
                switch (inviteType) {
                    case 4: {
                        // Type 4 applies only to the room already in progress. It updates the
                        // room, session and members but posts no flow callback and does not check
                        // the call state.
                        if (!CallFlow.isCurrentRoom(rsp.getRoomId())) {
                            return;
                        }

                        List<User> membersList = rsp.getMembersList();
                        if (membersList != null && membersList.size() > 0) {
                            CallStateManager.getInstance().callInfo.setRoomId(rsp.getRoomId());
                            CallStateManager.getInstance().callInfo.sessionId = rsp.getSessionId();
                            CallStateManager.getInstance().replaceMembersAsync(membersList);
                        }
                        break;
                    }
                    case 1: {
                        // Type 1 uses the same SEND_GROUP_INVITE gate as type 2. It posts
                        // onGroupInviteSent only when the member list is non-empty.
                        if (CallStateManager.getInstance().state != CallState.SEND_GROUP_INVITE) {
                            Logger.logWarn("CallReceiver", Logger.logBuilder("onInviteRsp but now can't receiveInviteResponse, callState=")
                                    .append(CallStateManager.getInstance().state)
                                    .toString());
                            return;
                        }

                        List<User> membersList = rsp.getMembersList();
                        if (membersList != null && membersList.size() > 0) {
                            CallStateManager.getInstance().callInfo.setRoomId(rsp.getRoomId());
                            CallStateManager.getInstance().callInfo.sessionId = rsp.getSessionId();
                            CallStateManager.getInstance().replaceMembersAsync(membersList);
                            RxUtils.post(CallFlow::onGroupInviteSent);
                        }
                        break;
                    }
                    default:
                        // Any other invite type, for example 3, is only logged.
                        Logger.logWarn("CallReceiver", new StringBuilder()
                                .append("onInviteRsp unknown inviteType:")
                                .append(inviteType)
                                .toString());
                }
                break;
            }
            case ACCEPT:
                // The accept timeout is cleared for every ACCEPT response before the error code is
                // looked at, so a failed accept does not also time out.
                CallSignalSender.instance.removeAcceptTimeout();

                switch (rsp.getErrorCode()) {
                    case 0: {
                        List<User> membersList = rsp.getMembersList();

                        // For invite type 4, the call counts as connected only if some member
                        // other than the inviter has connStatus 2. Example: inviter 100 with
                        // members [100 at status 2, 200 at status 1] gives GROUP_INVITING, and
                        // adding 300 at status 2 gives GROUP_SPEAKING.
                        if (rsp.getGroupInviteType() == 4) {
                            // 除邀请方外已有成员连接上，则进入通话，否则继续等待
                            boolean hasConnectedMembers = false;
                            long inviterVuid = CallStateManager.getInstance().callInfo.inviterVuid;
                            for (int i = 0; i < membersList.size(); ++i) {
                                if (membersList.get(i).getVuid().longValue() == inviterVuid) {
                                    continue;
                                }

                                if (membersList.get(i).connStatus.intValue() != 2) {
                                    continue;
                                }
                                hasConnectedMembers = true;
                                break;
                            }
                            CallStateManager.getInstance().setCallState(hasConnectedMembers ? CallState.GROUP_SPEAKING : CallState.GROUP_INVITING);
                        } else {
                            // 小群马上切换为正在通话中
                            CallStateManager.getInstance().setCallState(CallState.GROUP_SPEAKING);
                        }
                        // Members are replaced after the state is set, on both branches.
                        CallStateManager.getInstance().replaceMembersAsync(membersList);
                        break;
                    }
                    // 1145, 1146 and any other non-zero code all end in cancelAccept. 1146 goes
                    // through onError(2, 10) instead of reportCallResult.
                    case 1145: {
                        Logger.logWarn("CallReceiver", "onAcceptRsp wrong engine");
                        CallFlow.reportCallResult(2, 2, "");
                        Logger.logWarn("CallReceiver", "onAcceptRsp cancel for accept error");
                        RxUtils.post(CallFlow::cancelAccept);
                        break;
                    }
                    case 1146: {
                        Logger.logWarn("CallReceiver", "onAcceptRsp no encrypt");
                        AppRuntime.getInstance().getCallEvents().onError(2, 10, "");
                        Logger.logWarn("CallReceiver", "onAcceptRsp cancel for accept error");
                        RxUtils.post(CallFlow::cancelAccept);
                        break;
                    }
                    default: {
                        CallFlow.reportCallResult(2, 2, "");
                        Logger.logWarn("CallReceiver", "onAcceptRsp cancel for accept error");
                        RxUtils.post(CallFlow::cancelAccept);
                        break;
                    }
                }
                break;
            case CANCEL: {
                // Codes 0 and 1152 are both silent. Any other code reports (2, 4). No call state
                // changes on this response.
                if (rsp.getErrorCode() != 0 && rsp.getErrorCode() != 1152) {
                    CallFlow.reportCallResult(2, 4, "");
                }
                break;
            }
            case GMEMBERISALIVE: {
                // A heartbeat response is used only when it names the room in progress.
                if (!CallFlow.hasRoomId(rsp.getRoomId())) {
                    Logger.logWarn("CallReceiver", "onHeartBeatRsp but roomId is Empty!");
                    break;
                }

                if (!CallFlow.isCurrentRoom(rsp.getRoomId())) {
                    Logger.logWarn("CallReceiver", "onHeartBeatRsp receive roomId not equals current roomId!");
                    break;
                }

                // Only GROUP_INVITING, GROUP_RING and GROUP_SPEAKING accept a heartbeat response.
                // Responses in any other state are logged and dropped without clearing the
                // heartbeat timeout.
                CallState callState = CallStateManager.getInstance().state;
                if (callState != CallState.GROUP_INVITING && callState != CallState.GROUP_RING
                        && callState != CallState.GROUP_SPEAKING) {
                    Logger.logWarn("CallReceiver", Logger.logBuilder("onHeartBeatRsp can't ReceiveHeartBeatResponse! callState=")
                            .append(CallStateManager.getInstance().state)
                            .toString());
                    break;
                }

                // 取消超时
                CallSignalSender.instance.removeHeartBeatTimeout();
                // The state is read again after the timeout is removed. GROUP_INVITING passes the
                // gate above but only reaches the log in the else branch.
                CallState currentState = CallStateManager.getInstance().state;
                if (currentState == CallState.GROUP_RING || currentState == CallState.GROUP_SPEAKING) {
                    // In RING or SPEAKING, a non-empty member list with code 0 prunes members
                    // using the list. An empty list or a non-zero code is treated as the others
                    // missing their heartbeat, and onHeartbeatMiss is posted.
                    if (CallFlow.hasMembers(rsp.getMembersList()) && rsp.getErrorCode() == 0) {
                        List<User> memberList = rsp.getMembersList();
                        CallStateManager.getInstance().removeMembersBySignal(memberList);
                    } else {
                        Logger.logWarn("CallReceiver", "onHeartBeatRsp cancel for the others miss heartbeat");
                        RxUtils.post(CallFlow::onHeartbeatMiss);
                    }
                } else {
                    // Only GROUP_INVITING reaches this branch. Its timeout has already been
                    // cleared, and the error code is not checked here.
                    Logger.logWarn("CallReceiver", "onHeartBeatRsp error code != 0 or can't handle heart beat");
                }
                break;
            }
            case EVENT_NOTIFY:
                // A failed event notify is only logged, except MODE_SWITCH, which also reports (2,
                // 5).
                if (rsp.getErrorCode() != 0) {
                    Logger.logWarn("CallReceiver", Logger.logBuilder("onEventNotifyRsp code = ").append(rsp.getErrorCode()).toString());
                    if (rsp.getEventNotifyType() == EventNotifyType.MODE_SWITCH) {
                        CallFlow.reportCallResult(2, 5, "");
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Handles a push the server sends without a request from this client. A null push is logged
     * and ignored.
     */
    public static void handlePush(SignalPush signalPush) {
        if (signalPush == null) {
            Logger.logWarn(TAG, "onPush signalPush is null!");
            return;
        }

        // Uses the same dedup as handleResponse, and the sequence is recorded before any state
        // checks.
        String signalSeq = signalPush.getSignalSeq();
        if (processedSignalSeqs.containsKey(signalSeq)) {
            Logger.logInfo(TAG, Logger.logBuilder("received a packet has been processed! data=").append(signalPush.toString()).toString());
            Logger.logWarn(TAG, "received a packet has been processed!");
            return;
        }

        processedSignalSeqs.put(signalSeq, signalSeq);
        // While a large group is active, the ack is sent asynchronously up front, before the
        // action is handled. The branch then returns, so the PUSHACK block at the end of this
        // method is never reached for these pushes.
        if (GroupStateManager.instance.state != GroupState.IDLE) {
            if (signalPush.getNeedAck()) {
                RxUtils.runAsync(() -> CallSignalSender.instance.sendAck(signalPush));
            }
            // 当前在大群中
            switch (signalPush.getAction()) {
                case INVITE:
                    // The invite is shown asynchronously, and busy is reported to the app at once.
                    // No busy signal is sent to the inviter on this path.
                    RxUtils.runAsync(() -> CallFlow.showInvite(signalPush));
                    CallFlow.notifyInviteBusy(signalPush);
                    break;
                case CANCEL:
                    // A CANCEL for another room is ignored, although its ack has already been
                    // sent.
                    if (GroupStateManager.instance.session.roomId != signalPush.getRoomId().longValue()) {
                        return;
                    }

                    // The sender is removed from the session items. If the sender is the room
                    // creator, the whole room is exited with reason 10. Otherwise, if this client
                    // created the room and is now alone, the state becomes LAST_LEFT, and a
                    // DeviceChange event goes to the engine, which must be an
                    // AppRuntime.EventEngine for the cast to succeed.
                    long toYHUid = signalPush.getFromVuid();
                    GroupStateManager.instance.session.itemsById.remove(Long.valueOf(toYHUid));
                    if (GroupStateManager.instance.session.creatorVuid == toYHUid) {
                        GroupStateManager.instance.exitRoom(10, "onUserLeave creator leave");
                    } else {
                        if (GroupStateManager.instance.isCreator() && GroupStateManager.instance.isAloneInRoom()) {
                            GroupStateManager.instance.setState(GroupState.LAST_LEFT, "onUserLeave only me");
                        }
                        CallEvents.DeviceChange deviceChange = new CallEvents.DeviceChange();
                        ((AppRuntime.EventEngine) AppRuntime.getInstance().getEngine()).dispatch(deviceChange);
                    }
                    break;
                case ACTIVEJOIN:
                    if (GroupStateManager.instance.session.roomId != signalPush.getRoomId().longValue()) {
                        return;
                    }
                    long toYQUid = signalPush.getFromVuid();
                    // The joiner is stored under its vuid, replacing any earlier entry for the
                    // same id. FIRST_JOINED is set only when GroupStateManager allows that
                    // transition, so a second joiner leaves the state alone. An AudioChange event
                    // is dispatched in both cases.
                    GroupStateManager.instance.session.itemsById.put(toYQUid, new CallMember(toYQUid, true, false));
                    if (GroupStateManager.instance.canTransitTo(GroupState.FIRST_JOINED)) {
                        GroupStateManager.instance.setState(GroupState.FIRST_JOINED, "onUserJoin");
                    }

                    CallEvents.AudioChange audioChange = new CallEvents.AudioChange();
                    ((AppRuntime.EventEngine) AppRuntime.getInstance().getEngine()).dispatch(audioChange);
                    break;
                default:
                    break;
            }
            return;
        }

        // The ordinary call path, used when no large group is active.
        switch (signalPush.getAction()) {
            default:
                Logger.logWarn("CallReceiver", Logger.logBuilder("onPush unknown signalAction=")
                        .append(signalPush.getAction())
                        .toString());
                break;
            case BUSY: {
                // BUSY, CANCEL and ACCEPT all require a non-empty room id that matches the room in
                // progress. Otherwise they only log, though the ack at the end is still sent.
                if (!CallFlow.hasRoomId(signalPush.getRoomId())) {
                    Logger.logWarn("CallReceiver", "onBusyPush but roomId is Empty!");
                    break;
                }

                if (!CallFlow.isCurrentRoom(signalPush.getRoomId())) {
                    Logger.logWarn("CallReceiver", "onBusyPush receive roomId not equals current roomId!");
                    break;
                }

                // For a type 4 switch, only the account that started the switch gets onSwitchBusy
                // and has its switching flag cleared. Other accounts get no event for a type 4
                // busy, but the sender is still removed below.
                if (signalPush.getGroupInviteType() == 4) {
                    if (signalPush.getSwitchFromId().longValue() == MyUserInfoManager.instance.getAccountUuid()) {
                        AppRuntime.getInstance().getCallEvents().onSwitchBusy(signalPush.getFromVuid());
                        CallStateManager.getInstance().callInfo.switching = false;
                    }
                } else {
                    AppRuntime.getInstance().getCallEvents().onPeerBusy(signalPush.getFromVuid());
                }
                // The busy sender is removed from the members in every case that passes the room
                // checks.
                CallStateManager.getInstance().removeMemberAsync(signalPush.getFromVuid());
                break;
            }
            case CANCEL: {
                if (!CallFlow.hasRoomId(signalPush.getRoomId())) {
                    Logger.logWarn("CallReceiver", "onCancelPush but roomId is Empty!");
                    break;
                }

                if (!CallFlow.isCurrentRoom(signalPush.getRoomId())) {
                    Logger.logWarn("CallReceiver", "onCancelPush receive roomId not equals current roomId!");
                    break;
                }

                // A forced cancel moves the call to GROUP_LEAVE_ACTIVE and notifies the app
                // without removing the sender here. A non-empty member list means only the sender
                // left. An empty list cancels the whole call through cancelForOthers.
                if (signalPush.getIsForceCancel()) {
                    CallStateManager.getInstance().setCallState(CallState.GROUP_LEAVE_ACTIVE);
                    AppRuntime.getInstance().getCallEvents().onForceCanceled(signalPush.getFromVuid());
                } else if (CallFlow.hasMembers(signalPush.getMembersList())) {
                    // onSwitchFailed(…, 9) is used only when this account started the switch
                    // and the switch is still marked as running. It also clears that mark.
                    if (signalPush.getSwitchFromId().longValue() == MyUserInfoManager.instance.getAccountUuid() && CallStateManager.getInstance().callInfo.switching) {
                        AppRuntime.getInstance().getCallEvents().onSwitchFailed(signalPush.getFromVuid(), 9);
                        CallStateManager.getInstance().callInfo.switching = false;
                    } else {
                        AppRuntime.getInstance().getCallEvents().onPeerCancelled(signalPush.getFromVuid());
                    }
                    // The sender is removed before updateCallState reads the push, in both the
                    // switch-failed case and the peer-cancelled case.
                    CallStateManager.getInstance().removeMemberAsync(signalPush.getFromVuid());
                    CallFlow.updateCallState(signalPush);
                } else {
                    Logger.logWarn("CallReceiver", "onCancelPush cancel for the others cancel call");
                    RxUtils.post(() -> CallFlow.cancelForOthers(signalPush));
                }

                break;
            }
            case ACCEPT: {
                if (!CallFlow.hasRoomId(signalPush.getRoomId())) {
                    Logger.logWarn("CallReceiver", "onAcceptPush but roomId is Empty!");
                    break;
                }

                if (!CallFlow.isCurrentRoom(signalPush.getRoomId())) {
                    Logger.logWarn("CallReceiver", "onAcceptPush receive roomId not equals current roomId!");
                    break;
                }

                // An accept push counts only while inviting, ringing or speaking. Other states log
                // it and drop it.
                CallState currentState = CallStateManager.getInstance().state;
                if (currentState == CallState.SEND_GROUP_INVITE || currentState == CallState.GROUP_INVITING
                        || currentState == CallState.GROUP_RING || currentState == CallState.GROUP_SPEAKING) {
                    // The call state is updated from the push before the switch and mode handling
                    // below run.
                    CallFlow.updateCallState(signalPush);
                    if (signalPush.getGroupInviteType() == 4) {
                        // When this account started the switch, the accept means the switch
                        // worked. This client becomes the initiator, the switching flag is
                        // cleared, the switch is marked done, and the app gets the new peer's
                        // vuid.
                        if (AccountManager2.getInstance().getUuid() == signalPush.getSwitchFromId().longValue()) {
                            Logger.logWarn("CallReceiver", "onAcceptPush cancel for switch success");
                            CallStateManager.getInstance().callInfo.initiator = true;
                            CallStateManager.getInstance().callInfo.switching = false;
                            CallFlow.setSwitchDone(true);
                            AppRuntime.getInstance().getCallEvents().onSwitchSuccess(signalPush.getFromVuid());
                        } else {
                            // The peer object holds the sender's vuid in timestamp and the push
                            // mode in count. onPeerSwitch receives the old id from switchFromId.
                            app.call.model.CallState peer = new app.call.model.CallState();
                            peer.timestamp = signalPush.getFromVuid();
                            peer.count = signalPush.getMode();
                            Logger.logInfo("CallReceiver", TextBuilder.builder("old=").append(signalPush.getSwitchFromId())
                                    .append(", new=").append(signalPush.getFromVuid())
                                    .toString());
                            AppRuntime.getInstance().getCallEvents().onPeerSwitch(signalPush.getSwitchFromId(), peer);
                            CallState state = CallStateManager.getInstance().state;
                            // The flow switch is posted only while still in GROUP_INVITING or
                            // SEND_GROUP_INVITE. In RING or SPEAKING, the app is only notified.
                            boolean doSwitch = state == CallState.GROUP_INVITING || state == CallState.SEND_GROUP_INVITE;
                            if (doSwitch) {
                                RxUtils.post(CallFlow::onSwitchSuccess);
                            }
                        }
                    } else {
                        // Only modes 1 and 2 produce onPeerAccepted, with mode 2 marking video
                        // elsewhere in this method. onModeChanged is posted for any mode, known or
                        // not.
                        if (signalPush.getMode() == 1 || signalPush.getMode() == 2) {
                            app.call.model.CallState peer = new app.call.model.CallState();
                            peer.count = signalPush.getMode();
                            peer.timestamp = signalPush.getFromVuid();
                            AppRuntime.getInstance().getCallEvents().onPeerAccepted(peer);
                        } else {
                            Logger.logWarn("CallReceiver", "onAcceptPush mode is unknown!");
                        }
                        RxUtils.post(CallFlow::onModeChanged);
                    }

                } else {
                    Logger.logWarn("CallReceiver", Logger.logBuilder("onAcceptPush can't receive accept push! callState=")
                            .append(CallStateManager.getInstance().state)
                            .toString());
                }

                break;
            }
            case INVITE: {
                // The system phone counts as busy when it is ringing or off hook. If the service
                // lookup returns null, the phone is treated as free.
                TelephonyManager telephonyManager = (TelephonyManager) AppRuntime.getInstance().context.getSystemService(
                        Context.TELEPHONY_SERVICE);
                boolean isTelOccupy = false;

                // 系统电话响铃或通话中时视为占线
                if (telephonyManager != null) {
                    int callState = telephonyManager.getCallState();
                    if (callState == TelephonyManager.CALL_STATE_RINGING
                            || callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        isTelOccupy = true;
                    } else {
                        isTelOccupy = false;
                    }
                }

                // A free phone leads to handling by invite type. An occupied phone makes every
                // invite type, known or not, answered busy below.
                if (!isTelOccupy) {
                    int inviteType = signalPush.getGroupInviteType();
                    switch (inviteType) {
                        case 1:
                        case 2:
                        case 4: {
                            // An invite starts a new call only from IDLE. If a room id is still
                            // stored, the invite is dropped without a busy reply. The break here
                            // leaves only the inner switch.
                            if (CallStateManager.getInstance().state == CallState.IDLE) {
                                if (CallStateManager.getInstance().callInfo.roomId != 0L) {
                                    Logger.logWarn("CallReceiver", "onInvitePush now can not receive invitePush");
                                    break;
                                }

                                // Mode 2 marks video. The engine type comes from the push and the
                                // talker is rebuilt before the session reset.
                                boolean isVideo = signalPush.getMode().intValue() == 2;
                                EngineManager engineManager = EngineManager.instance;
                                engineManager.engineType = engineManager.engineTypeOf(signalPush.getEngine());
                                // 可能切换引擎，那么重新创建下引擎
                                engineManager.createEngineTalker();
                                // The session is reset first, so the mode, room, session and
                                // inviter written next belong to the new call.
                                CallStateManager.getInstance().resetSession();
                                CallStateManager.getInstance().updateCallMode(isVideo);
                                CallStateManager.getInstance().callInfo.setRoomId(signalPush.getRoomId());
                                CallStateManager.getInstance().callInfo.sessionId = signalPush.getSessionId();
                                CallStateManager.getInstance().callInfo.inviterVuid = signalPush.getFromVuid();

                                // A type 4 invite is a switched call. It is marked as ringing,
                                // remembers the id it switches from, and turns to video when
                                // switchCallWay is 2.
                                if (signalPush.getGroupInviteType() == 4) {
                                    int switchCallWay = signalPush.getSwitchCallWay();
                                    CallInfo callInfo = CallStateManager.getInstance().callInfo;
                                    callInfo.ringing = true;
                                    callInfo.switchFromId = signalPush.getSwitchFromId();
                                    callInfo.switchToVideo = switchCallWay == 2;
                                }

                                // GROUP_RING is set before updateCallState reads the push and
                                // before the app is told about the invite.
                                CallStateManager.getInstance().setCallState(CallState.GROUP_RING);
                                CallFlow.updateCallState(signalPush);

                                if (signalPush.getGroupInviteType() == 4) {
                                    // 通知其他成员列表（不含邀请方和自己）
                                    List<User> members = signalPush.getMembersList();
                                    // Example: sender 100, this account 200, members [100, 200,
                                    // 300, 400] give the list [300, 400].
                                    List<Long> toIdLongs = new ArrayList<>();
                                    for (User member : members) {
                                        long vuid = member.getVuid();
                                        if (vuid != signalPush.getFromVuid().longValue()
                                                && vuid != AccountManager2.getInstance().getUuid()) {
                                            toIdLongs.add(Long.valueOf(vuid));
                                        }
                                    }

                                    app.call.model.CallState peer = new app.call.model.CallState();
                                    peer.timestamp = signalPush.getFromVuid();
                                    // The count is 2 for a video call and 1 otherwise, read from
                                    // CallStateManager after updateCallMode ran above.
                                    peer.count = CallStateManager.getInstance().isVideoCall() ? 2 : 1;
                                    AppRuntime.getInstance().getCallEvents().onInviteGroup(
                                            peer, toIdLongs
                                    );
                                } else {
                                    // Invite types 1 and 2 notify with the mode from the push:
                                    // count 2 for video, 1 for audio.
                                    app.call.model.CallState peer = new app.call.model.CallState();
                                    peer.count = isVideo ? 2 : 1;
                                    peer.timestamp = signalPush.getFromVuid();
                                    AppRuntime.getInstance().getCallEvents().onInvite(peer);
                                }
                            } else if (CallFlow.isCurrentRoom(signalPush.getRoomId())) {
                                CallFlow.updateCallState(signalPush);
                            } else {
                                // An invite for a different room while busy is reported to the app
                                // and answered with a busy signal to the inviter.
                                CallFlow.notifyInviteBusy(signalPush);
                                CallSignalSender.instance.sendBusy(signalPush);
                            }
                            break;
                        }
                        default:
                            // Unknown invite types are only logged, and no busy signal is sent.
                            Logger.logWarn("CallReceiver", TextBuilder.concat("onInvitePush unknown invite type = ", inviteType));
                    }
                } else {
                    CallFlow.notifyInviteBusy(signalPush);
                    CallSignalSender.instance.sendBusy(signalPush);
                }
                break;
            }
            case KICK: {
                // onKick is posted only for the room in progress. A KickEvent is posted on the
                // EventBus for any non-empty room id, even one that is not the room in progress.
                if (!CallFlow.hasRoomId(signalPush.getRoomId())) {
                    Logger.logWarn("CallReceiver", "onKickPush but roomId is Empty!");
                    break;
                }

                if (CallFlow.isCurrentRoom(signalPush.getRoomId())) {
                    RxUtils.post(CallFlow::onKick);
                }

                EventBus.getDefault().post(new KickEvent());
                break;
            }
            case EVENT_NOTIFY: {
                // MODE_SWITCH and THIRD_PARTY apply only to the room in progress. REQUEST_SWITCH
                // is checked only against being in a call, not against the room id.
                Logger.logWarn("CallReceiver", Logger.logBuilder("onEventNotifyPush type = ").append(signalPush.getEventNotifyType()).toString());
                if (signalPush.getEventNotifyType() == EventNotifyType.MODE_SWITCH) {
                    if (CallFlow.isCurrentRoom(signalPush.getRoomId())) {
                        AppRuntime.getInstance().getCallEvents().onPeerChangeCallType(signalPush.getMode().intValue());
                    }
                } else if (signalPush.getEventNotifyType() == EventNotifyType.THIRD_PARTY) {
                    if (CallFlow.isCurrentRoom(signalPush.getRoomId())) {
                        AppRuntime.getInstance().getCallEvents().onThirdPartyEvent(
                                signalPush.getFromVuid(),
                                signalPush.getClientPassThrough()
                        );
                    }
                } else if (signalPush.getEventNotifyType() == EventNotifyType.REQUEST_SWITCH
                        && CallStateManager.getInstance().isInCall()) {
                    // 接到REQUEST_SWITCH通知，则解析通知内容
                    String passThrough = signalPush.getClientPassThrough();
                    try {
                        // The pass-through string is Base64-decoded and parsed as a RequestSwitch.
                        // Any decode or parse failure is printed, and no event is sent.
                        byte[] bytes = Base64.decode(passThrough, Base64.DEFAULT);
                        RequestSwitch switchRequest = RequestSwitch.parseFrom(bytes);
                        AppRuntime.getInstance().getCallEvents().onRequestSwitch(
                                switchRequest.getUid().longValue(),
                                switchRequest.getType().intValue()
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }

        // Reached after every non-group action, including those that stopped at a room check. The
        // ack goes back to the sender's vuid with the same sequence, and its ack type is the
        // push's action.
        if (signalPush.getNeedAck()) {
            SignalRequest pushACK = CallSignalSender.buildPushAck(signalPush.getRoomId())
                    .setToId(String.valueOf(signalPush.getFromVuid()))
                    .setToAccountType(AccountType.VUID)
                    .setSignalSeq(signalPush.getSignalSeq())
                    .setPushAckType(signalPush.getAction())
                    .build();
            CallSignalSender.instance.postSignalRequest(pushACK);
        }
    }


    /**
     * Returns true for every packet, including null, because the real work is queued on
     * CallFlow.runInOrder and the return value cannot reflect the parse result. Commands that are
     * empty or lack the voipsdk.signal prefix are skipped inside the queued task.
     */
    @Override
    public boolean onPacket(final PacketData data) {
        if (data == null) {
            return true;
        }

        CallFlow.runInOrder(() -> {
            SignalPush signalPush;

            Logger.logWarn(TAG, Logger.logBuilder("processPacketData command=")
                    .append(data.getCommand())
                    .append(", isPush = ")
                    .append(data.isPushPacket())
                    .toString());

            if (TextUtils.isEmpty(data.getCommand())) {
                return;
            }

            if (!data.getCommand().startsWith("voipsdk.signal")) {
                return;
            }

            // The push flag alone decides which message type the bytes are parsed as.
            boolean isPush = data.isPushPacket();
            try {
                if (isPush) {
                    signalPush = SignalPush.parseFrom(data.getData());
                    Logger.logInfo(TAG, "push = " + signalPush.toString());
                    handlePush(signalPush);

                } else {
                    SignalResponse signalRsp = SignalResponse.parseFrom(data.getData());
                    Logger.logInfo(TAG, "rsp = " + signalRsp.toString());
                    handleResponse(signalRsp);
                }
            } catch (ProtoParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    /**
     * Lists the command names built from nine signal actions. PUSHACK is included, and a response
     * for it reaches the default branch of handleResponse.
     */
    @Override
    public String[] getCommands() {
        return new String[]{
                CallSignalSender.actionName(SignalAction.INVITE),
                CallSignalSender.actionName(SignalAction.ACCEPT),
                CallSignalSender.actionName(SignalAction.BUSY),
                CallSignalSender.actionName(SignalAction.CANCEL),
                CallSignalSender.actionName(SignalAction.EVENT_NOTIFY),
                CallSignalSender.actionName(SignalAction.PUSHACK),
                CallSignalSender.actionName(SignalAction.GMEMBERISALIVE),
                CallSignalSender.actionName(SignalAction.ACTIVEJOIN),
                CallSignalSender.actionName(SignalAction.KICK),
        };
    }
}
