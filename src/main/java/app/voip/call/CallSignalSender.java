/*
 * Builds voice and video call signals, sends them over the long connection, and runs the call's
 * timeout checks on its own handler thread. Most sends go through postSignalRequest, which queues
 * them on this worker so they leave in the order they were handed in. sendHeartBeat and
 * sendSyncRequest send from other threads instead. CallStateManager state changes arrive through
 * EventBus on the main thread; they schedule or clear delayed timeout messages, and processMessage
 * handles them here. A timeout that still finds its matching state ends the call through
 * notifyLeave. A Timer started by CallStateManager fires a room heartbeat every 10 s until
 * cancelTimer stops it.
 */
package app.voip.call;

import app.call.AppRuntime;

import android.os.Message;
import android.text.TextUtils;

import app.log.Logger;
import app.rxutil.RxUtils;
import app.account.AccountManager2;
import app.drariro.adapter.ChannelManager;
import app.drariro.adapter.DrariroAdapter;
import app.voip.engine.EngineManager;
import app.events.Md5Util;

import com.mi.drariro.sdk.aidl.PacketData;
import com.mi.drariro.sdk.base.CustomHandlerThread;
import com.mi.drariro.sdk.client.DrariRoClient;
import com.mi.drariro.sdk.client.ipc.DrariRoClientIpc;
import com.xiaomi.channel.voipsdk.proto.Signal.AccountType;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalAction;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalPush;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalRequest;
import com.xiaomi.channel.voipsdk.proto.Signal.SyncRequest;
import com.xiaomi.channel.voipsdk.proto.Signal.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发送音视频通话的信令
 */
public class CallSignalSender extends CustomHandlerThread {

    //工作线程处理的消息类型
    private static final int EVENT_SEND_GROUP_INVITE_TIME_OUT_CHECK = 1100;
    /**
     * Message codes for the worker handler. Each timeout check is scheduled as a delayed message
     * with one of these codes and cancelled by removing every message with that code.
     */
    private static final int EVENT_INVITE_TIME_OUT_CHECK = 1101;
    private static final int EVENT_CALL_TIME_OUT_CHECK = 1102;
    private static final int EVENT_JOIN_ROOM_TIME_OUT_CHECK = 1103;
    private static final int EVENT_ENGINE_INIT_TIME_OUT_CHECK = 1104;
    private static final int EVENT_ACCEPT_TIME_OUT_CHECK = 1105;
    private static final int EVENT_HEART_BEAT_TIME_OUT_CHECK = 1106;
    private static final int EVENT_SWITCH_TIME_OUT_CHECK = 1107;
    /**
     * This message carries a ConditionalTask in obj, and processMessage runs it only when canRun
     * agrees.
     */
    private static final int EVENT_RUN_TASK = 1113;

    /**
     * Built when the class loads, and the constructor registers it on EventBus, so state-change
     * timeouts work from first use without further setup.
     */
    public static CallSignalSender instance = new CallSignalSender();

    /**
     * The heartbeat timer; it is null whenever no heartbeat runs, which lets startHeartBeatTimer
     * create a fresh one after cancelTimer.
     */
    public Timer timer;

    /**
     * Fills the fields every outgoing signal shares: action, our vuid, room id, session id,
     * recipients, a fresh sequence and protocol version 4.
     */
    public static SignalRequest.Builder buildSignalRequest(SignalAction action, List<User> toUsers, long roomId) {
        SignalRequest.Builder builder = new SignalRequest.Builder()
                .setAction(action)
                .setFromVuid(AccountManager2.getInstance().getUuid());
        // A room id of 0 or below means there is no room yet, as with a first INVITE, so the field
        // is left unset.
        if (roomId > 0) {
            builder.setRoomId(roomId);
        }
        // The session id comes from the current CallInfo. An empty one is only logged, and the
        // request still goes out without it.
        if (!TextUtils.isEmpty(CallStateManager.getInstance().callInfo.sessionId)) {
            builder.setSessionId(CallStateManager.getInstance().callInfo.sessionId);
        } else {
            Logger.e("CallSenderWorker", "generateNewSeqBuilder session is empty!");
        }
        StringBuilder sb = new StringBuilder();
        if (toUsers != null) {
            builder.addAllToUsers(toUsers);
            for (int i = 0; i < toUsers.size(); i++) {
                sb.append(toUsers.get(i).getAccountId()).append(",");
            }
        }
        // The sequence is an MD5 over our uuid, the recipients' account ids and the nanosecond
        // clock. For example, uuid 100 sending to accounts 7 and 8 hashes "100_7,8,_" followed by
        // the clock, so two signals to the same people still differ.
        builder.setSignalSeq(Md5Util.md5(AccountManager2.getInstance().getUuid() + "_" + sb.toString() + "_" + System.nanoTime()));
        builder.setVersion(4);
        return builder;
    }

    /**
     * Fired by the Timer from startHeartBeatTimer, first after 10 s and then every 10 s.
     */
    public static class HeartBeatTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread. The send itself is handed to RxUtils.runAsync.
            RxUtils.runAsync(() ->
                    instance.sendHeartBeat());
        }
    }

    /**
     * Tells the server we are still in the room. It is sent straight to the adapter from the
     * calling thread rather than queued on this worker.
     */
    public void sendHeartBeat() {
        long roomId = CallStateManager.getInstance().callInfo.roomId;
        // Skipped before a room id exists or once the call has ended, so a Timer that outlives the
        // call sends nothing.
        if (roomId <= 0 || !CallStateManager.getInstance().isInCall()) {
            return;
        }

        SignalRequest request = buildSignalRequest(SignalAction.GMEMBERISALIVE, null, roomId).build();
        PacketData data = new PacketData();
        data.setCommand(commandOf(SignalAction.GMEMBERISALIVE));
        data.setData(request.toByteArray());
        // Not cached, and given 20 s to send, against the cached 7 s send of ordinary signals.
        data.setNeedCached(false);
        // While speaking, every heartbeat queues another 30 s check without clearing earlier ones.
        // removeHeartBeatTimeout clears them all. Otherwise the first one to fire ends the call.
        // The check is queued before the send, so an answer that comes back at once finds it.
        if (CallStateManager.getInstance().isSpeaking()) {
            Logger.d("CallSenderWorker", "heartBeatTimeOutCheck");
            Message message = mHandler.obtainMessage();
            message.what = EVENT_HEART_BEAT_TIME_OUT_CHECK;
            mHandler.sendMessageDelayed(message, 30 * 1000);
        }
        DrariroAdapter.getInstance().sendAsync(data, 20 * 1000);
    }

    /**
     * Runs on the main thread for each accepted CallStateManager transition. It arms or clears the
     * timeout messages that processMessage handles on the worker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallStateManager.StateChangedEvent event) {
        if (event == null) {
            return;
        }
        switch (event.state) {
            case IDLE:
                // Only the join-room and engine-init checks are cleared here. The leave state that
                // comes just before IDLE has already cleared the others through the default
                // branch.
                mHandler.removeMessages(EVENT_JOIN_ROOM_TIME_OUT_CHECK);
                mHandler.removeMessages(EVENT_ENGINE_INIT_TIME_OUT_CHECK);
                break;
            case SEND_GROUP_INVITE:
                // Removing first keeps just one pending check, so a repeated SEND_GROUP_INVITE
                // restarts the 10 s window instead of adding a second.
                mHandler.removeMessages(EVENT_SEND_GROUP_INVITE_TIME_OUT_CHECK);
                Message message = mHandler.obtainMessage();
                message.what = EVENT_SEND_GROUP_INVITE_TIME_OUT_CHECK;
                mHandler.sendMessageDelayed(message, 10 * 1000);
                break;
            case GROUP_INVITING:
            case GROUP_RING:
                // Once the invite is answered or a ring starts, the send check is over, and one
                // call timeout replaces any earlier one. It uses the configured invite timeout
                // when we invite and the default timeout when we ring.
                mHandler.removeMessages(EVENT_SEND_GROUP_INVITE_TIME_OUT_CHECK);
                mHandler.removeMessages(EVENT_INVITE_TIME_OUT_CHECK);
                mHandler.removeMessages(EVENT_CALL_TIME_OUT_CHECK);
                Message mes = mHandler.obtainMessage();
                mes.what = EVENT_CALL_TIME_OUT_CHECK;
                if (event.state == CallState.GROUP_INVITING) {
                    mHandler.sendMessageDelayed(mes, AppRuntime.getInstance().getConfig().inviteTimeoutMs);
                } else {
                    mHandler.sendMessageDelayed(mes, AppRuntime.getInstance().getConfig().defaultTimeoutMs);
                }
                break;
            default:
                // Every other state, speaking and leaving included, clears the remaining checks,
                // including all queued heartbeat checks.
                mHandler.removeMessages(EVENT_SEND_GROUP_INVITE_TIME_OUT_CHECK);
                mHandler.removeMessages(EVENT_CALL_TIME_OUT_CHECK);
                mHandler.removeMessages(EVENT_INVITE_TIME_OUT_CHECK);
                mHandler.removeMessages(EVENT_ACCEPT_TIME_OUT_CHECK);
                mHandler.removeMessages(EVENT_HEART_BEAT_TIME_OUT_CHECK);
                mHandler.removeMessages(EVENT_SWITCH_TIME_OUT_CHECK);
                break;
        }
    }

    @Override
    public void processMessage(Message msg) {
        switch (msg.what) {
            case EVENT_RUN_TASK:
                ConditionalTask task = (ConditionalTask) msg.obj;
                if (task != null) {
                    task.run();
                }
                break;
            case EVENT_CALL_TIME_OUT_CHECK:
                Logger.d("CallSenderWorker", "EVENT_CALL_TIME_OUT_CHECK");
                // A ring nobody answered ends passively as timed out and is reported with its
                // group id.
                if (CallStateManager.getInstance().isGroupRinging()) {
                    Logger.e("CallSenderWorker", "cancel for group ring timeout");
                    // Set before notifyLeave because the leave goes on to IDLE, which replaces
                    // callInfo; the group id and call mode are read first for the same reason.
                    CallStateManager.getInstance().callInfo.timedOut = true;
                    long groupId = CallStateManager.getInstance().callInfo.roomId2;
                    boolean isVideo = CallStateManager.getInstance().isVideoCall();
                    notifyLeave(false);
                    // This is the model class of that name, written out in full because this
                    // package's enum has the same name. Count 2 marks video and 1 voice.
                    app.call.model.CallState callState = new app.call.model.CallState();
                    callState.count = isVideo ? 2 : 1;
                    callState.timestamp = groupId;
                    AppRuntime.getInstance().getCallManager().onCallTimeout(callState);
                } else if (CallStateManager.getInstance().isInviting()) {
                    Logger.d("CallSenderWorker", "cancel for group inviting timeout");
                    // timedOut makes the leave transition record status 2 even though this leave
                    // is passive.
                    CallStateManager.getInstance().callInfo.timedOut = true;
                    for (CallMember member : CallStateManager.getInstance().getMembers()) {
                        if (member.userId != AccountManager2.getInstance().getUuid()) {
                            AppRuntime.getInstance().getCallManager().onPeerTimeout(member.userId);
                        }
                    }
                    notifyLeave(false);
                }
                break;
            case EVENT_SEND_GROUP_INVITE_TIME_OUT_CHECK:
                Logger.d("CallSenderWorker", "EVENT_SEND_GROUP_INVITE_TIME_OUT_CHECK");
                // No response to our INVITE: the call ends as timed out.
                if (CallStateManager.getInstance().state == CallState.SEND_GROUP_INVITE) {
                    Logger.e("CallSenderWorker", "cancel for send group invite timeout");
                    CallStateManager.getInstance().callInfo.timedOut = true;
                    notifyLeave(false);
                }
                break;
            case EVENT_JOIN_ROOM_TIME_OUT_CHECK:
                if (EngineManager.instance.engineTalker != null) {
                    Logger.i("CallSenderWorker", "onEngineJoinRoomOutOrFailed");
                }
                Logger.d("CallSenderWorker", "EVENT_JOIN_ROOM_TIME_OUT_CHECK");
                break;
            case EVENT_ENGINE_INIT_TIME_OUT_CHECK:
                // String.valueOf turns a missing obj into "null" instead of failing.
                String engineName = String.valueOf(msg.obj);
                if (EngineManager.instance.engineTalker != null) {
                    Logger.i("CallSenderWorker", "onEngineInitTimeOutOrFailed");
                    Logger.d("CallSenderWorker", "EVENT_ENGINE_INIT_TIME_OUT_CHECK" + " + engine=" + engineName);
                }
                break;
            case EVENT_INVITE_TIME_OUT_CHECK:
                Logger.d("CallSenderWorker", "EVENT_INVITE_TIME_OUT_CHECK");
                break;
            case EVENT_ACCEPT_TIME_OUT_CHECK:
                Logger.d("CallSenderWorker", "EVENT_ACCEPT_TIME_OUT_CHECK");
                break;
            case EVENT_HEART_BEAT_TIME_OUT_CHECK:
                Logger.d("CallSenderWorker", "EVENT_HEART_BEAT_TIME_OUT_CHECK");
                // The first heartbeat check still pending 30 s after its send ends the call as a
                // network error on our own side.
                if (CallStateManager.getInstance().isSpeaking()) {
                    Logger.d("CallSenderWorker", "cancel for miss heartbeat");
                    notifyLeave(true);
                    AppRuntime.getInstance().getCallManager().onNetworkError(AccountManager2.getInstance().getUuid());
                } else {
                    Logger.d("CallSenderWorker", "EVENT_HEART_BEAT_TIME_OUT_CHECK but the call state is illegal");
                }
                break;
            case EVENT_SWITCH_TIME_OUT_CHECK:
                Logger.d("CallSenderWorker", "EVENT_SWITCH_TIME_OUT_CHECK");
                // obj is the Long that scheduleSwitchTimeout put there, unboxed here.
                long time = (long) msg.obj;
                AppRuntime.getInstance().getCallManager().onSwitchTimeout(time);
                // Cleared after the report so a new switch can begin.
                CallStateManager.getInstance().callInfo.switching = false;
                break;
            default:
                break;
        }

    }

    public CallSignalSender() {
        // Registering here is what routes StateChangedEvent to onEventMainThread.
        super("voipsdk-CallSenderWorker", -19);
        EventBus.getDefault().register(this);
    }

    /**
     * Sends on whatever thread calls it; postSignalRequest calls it from the worker.
     */
    public static void dispatchSignal(CallSignalSender sender, SignalRequest request) {
        sender.sendSignalRequest(request);
    }

    /**
     * An acknowledgement carries our id both as a string with account type VUID and as a vuid,
     * plus the engine in use, but no session id or sequence; sendAck adds the pushed sequence.
     */
    public static SignalRequest.Builder buildPushAck(long roomId) {
        SignalRequest.Builder builder = new SignalRequest.Builder()
                .setAction(SignalAction.PUSHACK)
                .setFromId(String.valueOf(AccountManager2.getInstance().getUuid()))
                .setFromAccountType(AccountType.VUID)
                .setFromVuid(AccountManager2.getInstance().getUuid());
        if (roomId > 0) {
            builder.setRoomId(roomId);
        }
        builder.setEngine(EngineManager.instance.engineNameOf(EngineManager.instance.engineType));
        builder.setVersion(4);
        return builder;
    }

    /**
     * A cancelled java.util.Timer can't take new tasks, so the field is cleared and the next
     * startHeartBeatTimer builds a new Timer.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Unlike heartbeats, signals are marked cached with a 10 s valid time, and the send waits 7 s.
     */
    public final void sendSignalRequest(SignalRequest signalRequest) {
        PacketData packetData = new PacketData();
        //这里会存在cmd为null的时候，此处要先校验
        String cmd = commandOf(signalRequest.action);
        // An action with no command, which means null or UNKNOWN, is dropped after a log and never
        // sent with an empty command.
        if (TextUtils.isEmpty(cmd)) {
            Logger.e("CallSenderWorker", "SignalSenderWorker sendRequest but cmd is Empty!");
            return;
        }
        packetData.setCommand(cmd);
        packetData.setData(signalRequest.toByteArray());
        packetData.setNeedCached(true);
        packetData.setValidTime(10 * 1000);
        DrariroAdapter.getInstance().sendAsync(packetData, 7 * 1000);
        Logger.d("CallSenderWorker", "sendSignalRequest signalRequest=" + signalRequest.toString());

    }

    /**
     * A task that checks its condition when it runs, not when it is queued.
     */
    public static abstract class ConditionalTask implements Runnable {
        /**
         * 检查是否可以执行，如果返回true，会接着执行execute方法
         *
         * @return 是否执行
         */
        public abstract boolean canRun();

        /**
         * 执行任务
         */
        public abstract void execute();

        @Override
        public void run() {
            if (canRun()) {
                execute();
            }
        }
    }

    /**
     * Only the newest switch is watched. Any earlier pending check is removed, and a new 40 s
     * check carries the switch time that onSwitchTimeout later receives.
     */
    public void scheduleSwitchTimeout(long time) {
        mHandler.removeMessages(EVENT_SWITCH_TIME_OUT_CHECK);
        Message message = mHandler.obtainMessage();
        message.what = EVENT_SWITCH_TIME_OUT_CHECK;
        message.obj = time;
        mHandler.sendMessageDelayed(message, 40 * 1000);
    }

    /**
     * Called on the SEND_GROUP_INVITE, GROUP_RING and GROUP_INVITING transitions; the null check
     * keeps it to one Timer per call.
     */
    public void startHeartBeatTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new HeartBeatTask(), 10 * 1000, 10 * 1000);
        }
    }

    /**
     * Replaces any pending accept check with a new 10 s one.
     */
    public void scheduleAcceptTimeout() {
        mHandler.removeMessages(EVENT_ACCEPT_TIME_OUT_CHECK);
        Message message = mHandler.obtainMessage();
        message.what = EVENT_ACCEPT_TIME_OUT_CHECK;
        mHandler.sendMessageDelayed(message, 10 * 1000);
    }

    public void removeAcceptTimeout() {
        Logger.d("CallSenderWorker", "removeAcceptTimeOutCheck");
        mHandler.removeMessages(EVENT_ACCEPT_TIME_OUT_CHECK);
    }

    /**
     * Clears every queued heartbeat check at once, not just the oldest.
     */
    public void removeHeartBeatTimeout() {
        Logger.d("CallSenderWorker", "removeHeartBeatTimeOutCheck");
        mHandler.removeMessages(EVENT_HEART_BEAT_TIME_OUT_CHECK);
    }

    public void removeSwitchTimeout() {
        Logger.d("CallSenderWorker", "removeSwitchTimeOutCheck");
        mHandler.removeMessages(EVENT_SWITCH_TIME_OUT_CHECK);
    }

    /**
     * The long-connection command a signal action is sent under, e.g. INVITE as
     * "voipsdk.signal.invite"; empty for UNKNOWN, which has none.
     */
    public static String commandOf(SignalAction action) {
        if (action == null || action == SignalAction.UNKNOWN) {
            return "";
        }
        return "voipsdk.signal." + action.name().toLowerCase(Locale.ROOT);
    }

    /**
     * Returns the same string as commandOf.
     */
    public static String actionName(SignalAction action) {
        return commandOf(action);
    }

    public static String getCommand(SignalAction action) {
        return commandOf(action);
    }

    /**
     * Sends on this worker, after the signals handed in before.
     */
    public void sendSignal(SignalRequest signalRequest) {
        postSignalRequest(signalRequest);
    }

    /**
     * Our ACCEPT is on its way: its response must come within the accept timeout.
     */
    public void onAcceptSent() {
        scheduleAcceptTimeout();
    }

    /**
     * Addresses a user by vuid alone: the account id is the vuid in decimal, so 42 gives "42",
     * with type VUID.
     */
    private static User userOf(long vuid) {
        return new User.Builder()
                .setVuid(vuid)
                .setAccountId(String.valueOf(vuid))
                .setAccountType(AccountType.VUID)
                .build();
    }

    /**
     * Starts a call (invite type 1) or hands the running one over to another device (type 4): picks
     * the RTC engine (type 1 asks the server; type 4 keeps the call's engine if every target
     * supports it), prepares it, and sends the INVITE. Runs on this worker, since the engine
     * choice waits for the server; an exception is logged.
     */
    public void startCall(List<User> users, int inviteType, boolean video) {
        // Posted to this worker and wrapped by RxUtils.runAllSafely, so a failure is logged
        // instead of ending the thread.
        post(() -> RxUtils.runAllSafely(() -> {
            CallStateManager manager = CallStateManager.getInstance();
            EngineManager engineManager = EngineManager.instance;
            List<Long> uids = new ArrayList<>();
            for (User user : users) {
                uids.add(user.getVuid());
            }
            // A hand-over keeps the running call's engine, so it is refused and reported if any
            // target lacks it. Nothing has changed yet when it returns.
            if (inviteType == 4) {
                if (!engineManager.isEngineSupportedByAll(uids, engineManager.engineType)) {
                    Logger.e("CallSenderWorker", "startCall switch but the engine is not supported by all");
                    CallFlow.reportCallResult(2, 3, "");
                    return;
                }
            } else {
                engineManager.engineType = engineManager.selectEngineType(uids);
            }
            // The engine talker is created and the mode set before the state change, because the
            // SEND_GROUP_INVITE transition reads isVideoCall for the session version.
            engineManager.createEngineTalker();
            manager.updateCallMode(video);
            // A hand-over stays in the current state and only flags switching. A new call enters
            // SEND_GROUP_INVITE, which CallStateManager accepts only from IDLE.
            if (inviteType == 4) {
                manager.callInfo.switching = true;
            } else {
                manager.setCallState(CallState.SEND_GROUP_INVITE);
            }
            // A new call passes room id 0, which leaves the field out, while a hand-over names the
            // current room. Mode 2 is video and 1 is voice.
            SignalRequest.Builder builder = buildSignalRequest(SignalAction.INVITE, users, inviteType == 4 ? manager.callInfo.roomId : 0)
                    .setMode(video ? 2 : 1)
                    .setGroupInviteType(inviteType)
                    .setEngine(engineManager.engineNameOf(engineManager.engineType));
            if (inviteType == 4) {
                builder.setSwitchFromId(AccountManager2.getInstance().getUuid())
                        .setSwitchCallWay(video ? 2 : 1);
            }
            // Sent directly because this already runs on the worker.
            sendSignalRequest(builder.build());
        }));
    }

    /**
     * Leaves the call: a CANCEL for the room to the other members, then the leave state (passive
     * when the call was ended for us), which records the call and goes back to IDLE.
     */
    public void notifyLeave(boolean passive) {
        // Recipients and room id are read before the state change, since the step to IDLE replaces
        // callInfo.
        CallStateManager manager = CallStateManager.getInstance();
        long myUuid = AccountManager2.getInstance().getUuid();
        List<User> others = new ArrayList<>();
        for (CallMember member : manager.getMembers()) {
            if (member.userId != myUuid) {
                others.add(userOf(member.userId));
            }
        }
        // The CANCEL is built now but sent later on the worker, after signals queued earlier.
        postSignalRequest(buildSignalRequest(SignalAction.CANCEL, others, manager.callInfo.roomId).build());
        // The transition is refused when already leaving or IDLE, but the CANCEL above is queued
        // either way.
        manager.setCallState(passive ? CallState.GROUP_LEAVE_PASSIVE : CallState.GROUP_LEAVE_ACTIVE);
    }

    /**
     * Hangs up, rejects or cancels the call: by the user (active) or not.
     */
    public void cancelCall(boolean active) {
        // Inverted on purpose: a hang-up by the user is an active leave, so notifyLeave gets
        // passive = false.
        notifyLeave(!active);
    }

    /**
     * Tells the inviter this device can't take its call.
     */
    public void sendBusy(SignalPush signalPush) {
        // Goes to the push's sender and room. The push's session id overrides the one
        // buildSignalRequest took from the current call, and its invite type and switch source are
        // echoed back.
        SignalRequest request = buildSignalRequest(SignalAction.BUSY, Collections.singletonList(userOf(signalPush.getFromVuid())), signalPush.getRoomId())
                .setSessionId(signalPush.getSessionId())
                .setGroupInviteType(signalPush.getGroupInviteType())
                .setSwitchFromId(signalPush.getSwitchFromId())
                .build();
        postSignalRequest(request);
    }

    /**
     * Acknowledges a push to its sender, echoing its seq and action.
     */
    public void sendAck(SignalPush signalPush) {
        // Built from buildPushAck rather than buildSignalRequest, so the push's own sequence is
        // used instead of a new one, and its action names what is acknowledged.
        SignalRequest pushACK = buildPushAck(signalPush.getRoomId())
                .setToId(String.valueOf(signalPush.getFromVuid()))
                .setToAccountType(AccountType.VUID)
                .setSignalSeq(signalPush.getSignalSeq())
                .setPushAckType(signalPush.getAction())
                .build();
        postSignalRequest(pushACK);
    }

    /**
     * Null requests are ignored; others queue on this worker, so signals leave in the order they
     * were handed in.
     */
    public void postSignalRequest(final SignalRequest signalRequest) {
        if (signalRequest != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    dispatchSignal(CallSignalSender.this, signalRequest);
                }
            });
        }
    }

    /**
     * 用于同步VoipSdk会话状态
     */
    public void sendSyncRequest() {
        // Sync type 1 with timestamp 0. The command string is given directly instead of through
        // commandOf.
        SyncRequest request = new SyncRequest.Builder()
                .setFromVuid(AccountManager2.getInstance().getUuid())
                .setSyncType(1)
                .setTimestamp(0L)
                .build();
        PacketData data = new PacketData();
        data.setCommand("voipsdk.signal.sync");
        data.setData(request.toByteArray());
        // Not cached, and sent on an Rx thread straight to the transport instead of through
        // DrariroAdapter.sendAsync.
        data.setNeedCached(false);
        RxUtils.runAsync(() -> {
            // Channel mode takes precedence, then IPC if configured, else the in-process DrariRo
            // client.
            if (DrariroAdapter.getInstance().useChannelMode) {
                ChannelManager channelManager = ChannelManager.getInstance();
                // initChannel runs before every channel send.
                channelManager.initChannel();
                channelManager.channelClient.sendAsync(data);
            } else if (AppRuntime.getInstance().getConfig().useIpc) {
                DrariRoClientIpc.sendAsync(data);
            } else {
                DrariRoClient.sendAsync(data);
            }
        });
    }

}
