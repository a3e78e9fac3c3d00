/*
 * Turns call commands into signaling requests for the VoIP server and pages the call history. Each
 * call command first checks the shared CallStateManager state and returns after a warning when
 * that state does not fit. It then updates the local call mode where needed and sends through
 * CallSignalSender. forceCancel and requestSwitch build their requests on a background task and
 * send them straight through DrariroAdapter, so they wait for the server answer there. getRecords
 * and deleteRecord also run on background tasks and report through callbacks, and getRecords keeps
 * CallLogManager's paging counters and a saved server timestamp in step with each page it returns.
 */
package app.voip.core;

import android.app.Application;
import android.util.Base64;
import android.util.Pair;

import app.account.AccountManager2;
import app.account.MyUserInfoManager;
import app.call.AppRuntime;
import app.call.listener.CallTag;
import app.call.listener.ValueCallback2;
import app.call.model.CallParticipant;
import app.call.model.CallSession;
import app.drariro.adapter.DrariroAdapter;
import app.prefs2.VoipPreferences;
import app.log.Logger;
import app.rxutil.RxUtils;
import app.voip.call.CallSignalSender;
import app.voip.call.CallState;
import app.voip.call.CallStateManager;
import voip.calllog.CallLogManager;
import app.voip.engine.EngineManager;

import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecord;
import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecordResponse;
import com.xiaomi.channel.voipsdk.proto.Signal.AccountType;
import com.xiaomi.channel.voipsdk.proto.Signal.EventNotifyType;
import com.xiaomi.channel.voipsdk.proto.Signal.RequestSwitch;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalAction;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalRequest;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalResponse;
import com.xiaomi.channel.voipsdk.proto.Signal.User;

import db.dao.CallLog;
import db.dao.CallLogDao;
import db.dao.CallUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallOperator implements CallTag {
    /**
     * Shared instance; nothing in this class assigns it, so it stays null until it is set from
     * outside.
     */
    public static CallOperator INSTANCE;

    /**
     * Accepts a ringing group call that was offered as a device switch. Two checks must pass: the
     * ringing guard, then a positive roomId together with state GROUP_RING. If the second check
     * fails, nothing is sent and only the end log appears. It differs from acceptCall only in
     * sending invite type 4 and passing back the switchFromId from the current call info.
     */
    @Override
    public void acceptSwitchCall(int callMode) {
        Logger.e("SimpleOperator", "acceptSwitchCall type = " + callMode);
        if (!CallStateManager.getInstance().isGroupRinging()) {
            Logger.w("SimpleOperator", "accept switch call when not ringing");
            return;
        }
        // Only mode 2 counts as video. Any other value, for example 1, accepts as audio and is
        // sent as mode 1.
        boolean type_video = callMode == 2;
        Logger.e("CallSender", "acceptSwitchCall");
        if (CallStateManager.getInstance().callInfo.roomId > 0L
                && CallStateManager.getInstance().state == CallState.GROUP_RING) {
            // The local mode is changed before the signal is built and sent, and nothing here
            // rolls it back if the send goes wrong.
            CallStateManager.getInstance().updateCallMode(type_video);
            SignalRequest.Builder builder = CallSignalSender.buildSignalRequest(SignalAction.ACCEPT, null, CallStateManager.getInstance().callInfo.roomId)
                    .setMode(type_video ? 2 : 1)
                    .setGroupInviteType(4)
                    .setSwitchFromId(CallStateManager.getInstance().callInfo.switchFromId);
            EngineManager engineManager = EngineManager.instance;
            // The engine name sent to the server comes from the engine type currently selected in
            // EngineManager.
            SignalRequest request = builder.setEngine(engineManager.engineNameOf(engineManager.engineType)).build();
            CallSignalSender.instance.sendSignal(request);
            // Runs right after sendSignal returns, so CallSignalSender learns that an accept went
            // out for this room.
            CallSignalSender.instance.onAcceptSent();
        }
        Logger.d("CallSender", "acceptSwitchCall end");
    }

    /**
     * Switches an inviting or active call between audio and video and tells the room with a
     * MODE_SWITCH event. A request for the mode already in use returns without sending, for
     * example callMode 2 during a video call.
     */
    @Override
    public void changeCallType(int callMode) {
        Logger.e("SimpleOperator", "changeCallType type = " + callMode);
        boolean speaking = CallStateManager.getInstance().isInviting() || CallStateManager.getInstance().isSpeaking();
        if (!speaking) {
            Logger.w("SimpleOperator", "change call type when not inviting and not speaking");
            return;
        }
        boolean fromVideo = CallStateManager.getInstance().isVideoCall();
        boolean toVideo = callMode == 2;
        if (fromVideo == toVideo) {
            return;
        }
        CallStateManager.getInstance().updateCallMode(toVideo);
        Logger.info("CallSender", "changeCallType type = " + callMode);
        SignalRequest.Builder builder = CallSignalSender.buildSignalRequest(SignalAction.EVENT_NOTIFY, null, CallStateManager.getInstance().callInfo.roomId);
        // callMode is sent exactly as given, and the room id is also used as the group id of the
        // event.
        builder.setMode(callMode)
                .setGroupId(CallStateManager.getInstance().callInfo.roomId)
                .setEventNotifyType(EventNotifyType.MODE_SWITCH);
        CallSignalSender.instance.sendSignal(builder.build());
    }

    /**
     * Accepts a normal ringing group call. It runs the same guards and steps as acceptSwitchCall,
     * but with invite type 1 and no switchFromId.
     */
    @Override
    public void acceptCall(int callMode) {
        Logger.e("SimpleOperator", "acceptCall type = " + callMode);
        if (!CallStateManager.getInstance().isGroupRinging()) {
            Logger.w("SimpleOperator", "accept call when not ringing");
            return;
        }
        boolean type_video = callMode == 2;
        Logger.e("CallSender", "acceptCall");
        if (CallStateManager.getInstance().callInfo.roomId > 0L
                && CallStateManager.getInstance().state == CallState.GROUP_RING) {
            CallStateManager.getInstance().updateCallMode(type_video);
            SignalRequest.Builder builder = CallSignalSender.buildSignalRequest(SignalAction.ACCEPT, null, CallStateManager.getInstance().callInfo.roomId)
                    .setMode(!type_video ? 1 : 2)
                    .setGroupInviteType(1);
            EngineManager engineManager = EngineManager.instance;
            SignalRequest request = builder.setEngine(engineManager.engineNameOf(engineManager.engineType)).build();
            CallSignalSender.instance.sendSignal(request);
            CallSignalSender.instance.onAcceptSent();
        }
        Logger.d("CallSender", "accept end");
    }

    /**
     * Passes the string unchanged to the listed users as a THIRD_PARTY event in the current room,
     * with push enabled for users outside the room too. Returns "" when idle; otherwise it returns
     * the signalSeq of the built request.
     */
    @Override
    public String sendMsg(List<Long> list, String string) {
        Logger.e("SimpleOperator", "sendMsg");
        if (CallStateManager.getInstance().isIdle()) {
            Logger.w("SimpleOperator", "send msg when idle");
            return "";
        }
        List<User> userList = new ArrayList<>();
        // Each vuid becomes a User whose account id is the same number as a decimal string, so
        // 1001 gives accountId "1001". An empty list still builds and sends a request with no
        // users.
        for (int i = 0; i < list.size(); i++) {
            userList.add(new User.Builder()
                    .setVuid(list.get(i))
                    .setAccountId(String.valueOf(list.get(i)))
                    .setAccountType(AccountType.VUID)
                    .build());
        }
        SignalRequest.Builder builder = CallSignalSender.buildSignalRequest(SignalAction.EVENT_NOTIFY, userList, CallStateManager.getInstance().callInfo.roomId);
        Boolean bool = true;
        builder.setEventNotifyType(EventNotifyType.THIRD_PARTY)
                .setEnablePushTo(bool)
                .setEnableNonRoomPush(bool)
                .setClientPassThrough(string);

        SignalRequest request = builder.build();
        // Sending happens on the one worker thread, in the order the messages were made, so
        // signalSeq is returned before the send has finished.
        RxUtils.runOnWorker(() -> {
            CallSignalSender.instance.sendSignal(request);
        });
        return request.signalSeq;
    }

    /**
     * Cancels the current call through CallSignalSender with the flag true. It is ignored when
     * idle.
     */
    @Override
    public void cancelCall() {
        Logger.e("SimpleOperator", "cancelCall");
        if (CallStateManager.getInstance().isIdle()) {
            Logger.w("SimpleOperator", "cancel call when idle");
            return;
        }
        CallSignalSender.instance.cancelCall(true);
    }

    /**
     * Sends a forced CANCEL for user l with no state check and no change to local call state. It
     * runs on a background task because sendRequest returns only once the server has answered.
     */
    @Override
    public void forceCancel(long l) {
        Logger.e("SimpleOperator", "forceCancel");
        RxUtils.runAsync(() -> {
            // 直接调用服务器接口
            User user = new User.Builder()
                    .setVuid(l)
                    .setAccountId(String.valueOf(l))
                    .setAccountType(AccountType.VUID)
                    .build();
            List<User> userList = Collections.singletonList(user);
            // Room id 0 because no room is named; the signed-in account id goes into the group id
            // field instead.
            SignalRequest.Builder builder = CallSignalSender.buildSignalRequest(SignalAction.CANCEL, userList, 0);
            builder.setIsForceCancel(true)
                    .setGroupId(AccountManager2.getInstance().getAccountId());
            SignalRequest req = builder.build();
            SignalResponse rsp = DrariroAdapter.sendRequest(CallSignalSender.getCommand(req.action), req, SignalResponse.ADAPTER);
            if (rsp != null) {
                int ret = rsp.getErrorCode().intValue();
            }
        });
    }

    /**
     * Starts a one-to-one call, but only from idle. prepareCall runs first. startCall then gets a
     * one-user list, type 1 and a video flag that is true only for callMode 2. The singleton list
     * is copied into an ArrayList, so startCall receives a modifiable list.
     */
    @Override
    public void makeCall(long vuid, int callMode) {
        Logger.e("SimpleOperator", "makeCall type = " + callMode + ", l = " + vuid);
        if (!CallStateManager.getInstance().isIdle()) {
            Logger.w("SimpleOperator", "make call when not idle");
            return;
        }
        CallStateManager.getInstance().prepareCall();
        CallSignalSender.instance.startCall(new ArrayList<>(Collections.singletonList(new User.Builder()
                .setVuid(vuid)
                .setAccountId(String.valueOf(vuid))
                .setAccountType(AccountType.VUID)
                .build())), 1, callMode == 2);
    }

    /**
     * Deletes records on the server first. The callback gets the server result, or null on error,
     * and the error case is posted to the main thread. Local copies are removed only when the
     * server result is true, on a separate background task after the callback has run.
     */
    @Override
    public void deleteRecord(List<String> recordIds, ValueCallback2<Boolean> callback) {
        Logger.e("SimpleOperator", "deleteRecord");
        RxUtils.runAsync(
                () -> CallLogManager.getInstance().deleteRecords(recordIds),
                result -> {
                    if (callback != null) {
                        callback.accept(result);
                    }
                    RxUtils.runAsync(() -> {
                        if (result) {
                            CallLogManager.getInstance().deleteLocalAsync(recordIds);
                        }
                    });
                },
                e -> RxUtils.runOnMain(() -> {
                    if (callback != null) {
                        callback.accept(null);
                    }
                })
        );
    }

    /**
     * Loads one page of call history. Pages come from the local database while it still has unread
     * rows, and from the server after that. The callback receives the sessions plus whether more
     * pages are expected, or null on failure. A null callback returns before any loading starts.
     */
    @Override
    public void getRecords(boolean reset, ValueCallback2<Pair<List<CallSession>, Boolean>> callback) {
        Logger.e("SimpleOperator", "getRecords");
        if (callback == null) {
            return;
        }
        RxUtils.<Pair<List<CallSession>, Boolean>>runAsync(
                () -> {
                    // Reset clears the shared paging counters and the server cursor, so the next
                    // read starts again at page 0 and the server's newest page.
                    if (reset) {
                        CallLogManager resetManager = CallLogManager.getInstance();
                        resetManager.totalCount = 0L;
                        resetManager.loadedCount = 0L;
                        resetManager.pageIndex = 0;
                        VoipPreferences.preferences.edit().putLong("key_call_log_timestamp", 0L).apply();
                    }
                    CallLogManager manager = CallLogManager.getInstance();
                    long totalCount = manager.totalCount;
                    long loadedCount = manager.loadedCount;
                    // Reads the database while rows remain unread or while at most 200 have been
                    // loaded. Example: with 450 rows and 400 loaded, the page at offset 400 gives
                    // 50 rows, loaded becomes 450 and hasMore is false. On the next call 450 is
                    // not above 450 and 450 is above 200, so the load goes to the server. An empty
                    // database with 0 loaded is still queried, returns nothing and falls through
                    // to the server.
                    if (totalCount > loadedCount || loadedCount <= 200L) {

                        // 先读取本地数据
                        Logger.v("CallLogManager", "load records from db");
                        List<CallLog> callList = manager.callLogDao.queryBuilder()
                                .orderDesc(CallLogDao.Properties.StartTime)
                                .offset(manager.pageIndex++ * 200)
                                .limit(200)
                                .list();
                        // The total is re-counted after every read, so hasMore follows the current
                        // number of rows.
                        manager.totalCount = manager.callLogDao.count();
                        List<CallSession> sessions = new ArrayList<>();
                        for (int i = 0; i < callList.size(); i++) {
                            CallLog log = callList.get(i);
                            CallSession session = new CallSession();
                            session.sessionId = log.getLogId();
                            session.callType = log.getDuration();
                            session.version = log.getCallType();
                            session.setStatus(log.getCallStatus().intValue());
                            session.reason = log.getCallWay();
                            session.startTime = log.getStartTime();
                            session.endTime = log.getRoomId();

                            List<CallUser> users = log.getCallUsers();
                            for (CallUser u : users) {
                                if (u.getUuid() == MyUserInfoManager.instance.getAccountUuid()) {
                                    // 过滤掉自己
                                    continue;
                                }
                                CallParticipant p = new CallParticipant();
                                p.uuid = u.getUuid();
                                p.miId = u.getMiId();
                                p.avatar = u.getAvatar();
                                p.nickName = u.getNickName();
                                p.deviceName = u.getDeviceName();
                                p.deviceType = u.getDeviceType();
                                p.deviceFactory = u.getDeviceFactory();
                                p.deviceBrand = u.getDeviceBrand();
                                p.deviceModel = u.getDeviceModel();
                                p.deviceCategory = u.getDeviceCategory();
                                p.miotDid = u.getDeviceMiotDid();

                                // The show user goes to index 1 only when two or more participants
                                // are already listed. Otherwise it goes through addParticipant
                                // like every other user. Example: with [A, B] added, show user C
                                // gives [A, C, B].
                                if (u.getUuid() == log.getShowUserId().longValue() && session.participants.size() >= 2) {
                                    session.participants.add(1, p);
                                    continue;
                                }
                                session.addParticipant(p);
                            }
                            sessions.add(session);
                        }
                        if (!sessions.isEmpty()) {
                            Logger.v("CallLogManager", "load records from db, db not empty");
                            // hasMore stays true while the database count is above the running
                            // loaded count.
                            manager.loadedCount += sessions.size();
                            return new Pair<>(sessions, manager.totalCount > manager.loadedCount);
                        }
                    }
                    Logger.v("CallLogManager", "load records from server");
                    Application application = AppRuntime.getInstance().application;
                    // The server is queried from the last saved timestamp, or from 0 before one
                    // has been saved or after a reset.
                    CallRecordResponse callRecordResponse = manager.queryRecords(VoipPreferences.preferences.getLong("key_call_log_timestamp", 0L));
                    List<CallRecord> records = callRecordResponse != null ? callRecordResponse.getRecordsList() : null;
                    // A null response or an empty record list gives an empty page with hasMore
                    // false and leaves the saved timestamp unchanged.
                    if (records != null && !records.isEmpty()) {
                        List<CallSession> sessions = new ArrayList<>();
                        for (CallRecord r : records) {
                            final CallSession session = CallLogManager.toCallSession(r);
                            sessions.add(session);
                        }
                        // Server pages also raise loadedCount, so the database check above stays
                        // false once the server is in use.
                        manager.loadedCount += sessions.size();
                        final long timeStamp = callRecordResponse.getTimestamp();
                        Application saveApplication = AppRuntime.getInstance().application;
                        // The response timestamp is saved as the cursor for the next server query.
                        // hasMore is true only while it is positive, so a timestamp of 0 ends
                        // paging.
                        VoipPreferences.preferences.edit().putLong("key_call_log_timestamp", timeStamp).apply();
                        return new Pair<>(sessions, timeStamp > 0);
                    } else {
                        Logger.info("CallLogManager", "CallRecordResponse query records is empty");
                        return new Pair<>(new ArrayList<>(), false);
                    }
                },
                pair -> {
                    // The callback runs before anything is stored. Any non-empty page, whether it
                    // came from the database or the server, is then passed to saveRecordsAsync on
                    // another background task.
                    callback.accept(pair);
                    RxUtils.runAsync(() -> {
                        if (pair != null && pair.first != null && !pair.first.isEmpty()) {
                            CallLogManager.getInstance().saveRecordsAsync(pair.first, false);
                        }
                    });
                },
                e -> RxUtils.runOnMain(new NullAcceptRunnable<>(callback))
        );
    }

    /**
     * Only from idle, asks device vuid to switch by sending a REQUEST_SWITCH event with push
     * enabled outside the room. The RequestSwitch message is serialized and Base64 encoded with
     * DEFAULT flags, which wrap lines, and goes in clientPassThrough. Room id is 0.
     */
    @Override
    public void requestSwitch(long vuid, int bizType) {
        Logger.e("SimpleOperator", "requestSwitch l = " + vuid);
        if (!CallStateManager.getInstance().isIdle()) {
            Logger.w("SimpleOperator", "request switch when not idle");
            return;
        }
        RxUtils.runAsync(() -> {
            // The signed-in uuid is the sender, vuid is the target and bizType is passed as the
            // type.
            RequestSwitch requestSwitch = new RequestSwitch.Builder()
                    .setUid(AccountManager2.getInstance().getUuid())
                    .setToUid(vuid)
                    .setType(bizType)
                    .build();
            User user = new User.Builder()
                    .setVuid(vuid)
                    .setAccountId(String.valueOf(vuid))
                    .setAccountType(AccountType.VUID)
                    .build();
            List<User> userList = Collections.singletonList(user);
            SignalRequest.Builder builder = CallSignalSender.buildSignalRequest(SignalAction.EVENT_NOTIFY, userList, 0);
            Boolean bool = true;
            builder.setEventNotifyType(EventNotifyType.REQUEST_SWITCH)
                    .setEnablePushTo(bool)
                    .setEnableNonRoomPush(bool)
                    .setClientPassThrough(Base64.encodeToString(requestSwitch.toByteArray(), Base64.DEFAULT));
            SignalRequest req = builder.build();
            SignalResponse rsp = DrariroAdapter.sendRequest(CallSignalSender.getCommand(req.action), req, SignalResponse.ADAPTER);
            if (rsp != null) {
                int ret = rsp.getErrorCode().intValue();
            }
        });
    }

    /**
     * Works only during a call. It starts a call to vuid with type 4 (the value acceptSwitchCall
     * sends as invite type) and keeps the current audio or video mode. After startCall has been
     * issued, it schedules the switch timeout for the same vuid.
     */
    @Override
    public void switchDeviceTo(long vuid, int callMode) {
        Logger.e("SimpleOperator", "switchDeviceTo l = " + vuid);
        if (CallStateManager.getInstance().isIdle()) {
            Logger.w("SimpleOperator", "switch device when idle");
            return;
        }
        CallSignalSender.instance.startCall(new ArrayList<>(Collections.singletonList(new User.Builder()
                .setVuid(vuid)
                .setAccountId(String.valueOf(vuid))
                .setAccountType(AccountType.VUID)
                .build())), 4, CallStateManager.getInstance().isVideoCall());
        CallSignalSender.instance.scheduleSwitchTimeout(vuid);
    }
}
