/*
 * Keeps the call history in step between a remote record service and the local database. A
 * finished call goes through uploadRecordAsync, which checks and dedupes the session and sends an
 * ADD request through DrariroAdapter. On success it notifies listeners, writes CallLog and
 * CallUser rows and refreshes stored names and avatars. syncNoHistoryRecords queries the server
 * from timestamp 0 and saves the result, announcing only ids not yet stored locally. Deletes are
 * split: deleteRecords removes records on the server and deleteLocalAsync removes rows and their
 * users locally. Counters and the last uploaded id live in the shared singleton, and the slower
 * work is handed to RxUtils tasks.
 */
package voip.calllog;

import android.text.TextUtils;

import app.account.AccountManager2;
import app.drariro.adapter.DrariroAdapter;

import app.call.AppRuntime;
import app.call.model.CallParticipant;
import app.call.model.CallSession;

import app.log.Logger;
import app.rxutil.RxUtils;

import com.xiaomi.channel.voipsdk.proto.Account.DeviceInfo;
import com.xiaomi.channel.voipsdk.proto.Account.UserInfo;
import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecord;
import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecordAction;
import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecordRequest;
import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecordResponse;

import app.db.DbManager;
import db.dao.CallLog;
import db.dao.CallLogDao;
import db.dao.CallUser;
import db.dao.CallUserDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallLogManager {
    public static CallLogManager instance;
    public CallLogDao callLogDao;
    public CallUserDao callUserDao;
    /**
     * Set to the number of CallLog rows after each local save or delete; syncNoHistoryRecords does
     * nothing while it is 0 or less, which is also the case before the first save or delete.
     */
    public long noHistoryCount = 0;
    /**
     * Incremented for each successful upload and lowered by the number of ids in each accepted
     * server delete.
     */
    public long recordCount = 0;
    public int status = 0;
    /**
     * Counts invalid sessions seen in a row by uploadRecord; it is shared by all sessions and
     * allows one delayed retry before giving up.
     */
    public int retryCount = 0;
    /**
     * Session id of the last valid upload, used to skip an immediate repeat of the same session.
     */
    public String lastLogId = "";
    /**
     * Paging state of CallOperator.getRecords: the table row count at the last local read, the
     * number of records handed out so far (local and server pages), and the next local page (200
     * rows a page). A reset read sets all three back to 0.
     */
    public long totalCount = 0;
    public long loadedCount = 0;
    public int pageIndex = 0;

    /**
     * Double-checked creation under the class lock; the first call opens both DAOs, so AppRuntime
     * must already hold its context.
     */
    public static CallLogManager getInstance() {
        if (instance == null) {
            synchronized (CallLogManager.class) {
                if (instance == null) {
                    instance = new CallLogManager();
                }
            }
        }
        return instance;
    }

    public CallLogManager() {
        // Both DAOs come from the DAO session for the app context.
        this.callLogDao = DbManager.getDaoSession(AppRuntime.instance().context).getCallLogDao();
        this.callUserDao = DbManager.getDaoSession(AppRuntime.instance().context).getCallUserDao();
    }

    /**
     * Returns null in every case only so that it fits the callable passed by uploadRecordAsync.
     */
    private Object uploadRecord(CallSession session) {
        // A session is valid only with a non-empty id and a primary participant uuid above 0.
        // Example: the first invalid call makes retryCount 1 and schedules one retry after 500 ms;
        // if that retry is still invalid, retryCount reaches 2, is reset to 0, and error 100/101
        // goes to the event dispatcher.
        if (!(!TextUtils.isEmpty(session.sessionId) && session.getPrimaryParticipant().uuid > 0)) {
            retryCount++;
            if (retryCount <= 1) {
                Logger.debug("CallLogManager", "invalid call record, retry...");
                RxUtils.runOnBackgroundDelayed(() -> {
                    uploadRecordAsync(session);
                }, 500L);
            } else {
                retryCount = 0;
                Logger.error("CallLogManager", Logger.newBuilder("invalid call record, id is ").append(session.sessionId).toString());
                AppRuntime.instance().eventDispatcher().onError(100, 101, "");
            }
            return null;
        }

        // Any valid session clears the retry count, so the next invalid one gets its retry again.
        retryCount = 0;
        // Only the last id is remembered: uploading A then A skips the second, but A, B, A sends A
        // twice. lastLogId is set before the request, so a later call with the same id is skipped
        // whatever this request returns.
        if (lastLogId.equals(session.sessionId)) {
            return null;
        }
        lastLogId = session.sessionId;
        // One UserInfo per participant, each with its device details nested.
        List<UserInfo> users = new ArrayList<>();
        for (CallParticipant participant : session.participants) {
            users.add(new UserInfo.Builder()
                    .setUuid(participant.uuid)
                    .setAvatar(participant.avatar)
                    .setMid(participant.miId)
                    .setNickname(participant.nickName)
                    .setDeviceName(participant.deviceName)
                    .setDevice(new DeviceInfo.Builder()
                            .setDeviceBrand(participant.deviceBrand)
                            .setDeviceFactory(participant.deviceFactory)
                            .setDeviceType(participant.deviceType)
                            .setDeviceCategory(participant.deviceCategory)
                            .setDeviceModel(participant.deviceModel)
                            .build())
                    .build());
        }

        // Uses the same field pairing that toCallSession reverses and saveRecords stores.
        CallRecord record = new CallRecord.Builder()
                .setId(session.sessionId)
                .setCallStatus(session.status)
                .setCallType(session.version)
                .setCallWay(session.reason)
                .setRoomid(session.endTime)
                .setTimeLong(session.callType)
                .setTimestamp(session.startTime)
                .addAllUsers(users)
                .build();

        // The request carries this single record under the app id and the signed-in user's uuid.
        CallRecordRequest request = new CallRecordRequest.Builder()
                .setAction(CallRecordAction.ADD)
                .setAppid(AppRuntime.instance().appId)
                .setVuid(AccountManager2.getInstance().getUuid())
                .addAllRecords(Collections.singletonList(record))
                .build();
        String errorMsg = "CallRecordResponse add record: rsp is null";
        CallRecordResponse rsp = (CallRecordResponse) DrariroAdapter.sendRequest("voipsdk.signal.callrecord_manager",
                request, CallRecordResponse.ADAPTER);
        if (rsp == null) {
            Logger.error("CallLogManager", errorMsg);
        } else {
            // Only code 0 counts as stored: the counter rises, listeners hear of the call here,
            // and saveRecordsAsync gets false so it does not announce it a second time; the name
            // and avatar refresh runs as its own task.
            if (rsp.getCode() == 0) {
                recordCount++;
                AppRuntime.instance().eventDispatcher().onNewCallLog(session);
                saveRecordsAsync(Collections.singletonList(session), false);
                RxUtils.runAsync(() -> {
                    updateUserInfo(session);
                });
            } else {
                Logger.error("CallLogManager", Logger.newBuilder("CallRecordResponse add record return code : ").append(rsp.getCode()).toString());
            }
        }
        return null;
    }

    /**
     * The inverse of the record built in uploadRecord, with the same pairing of fields: call type
     * to version, call way to reason, room id to endTime and time long (the duration) to callType.
     * The users are added after the local user the constructor puts first, so each uuid appears
     * once.
     */
    public static CallSession toCallSession(CallRecord record) {
        CallSession session = new CallSession();
        session.sessionId = record.getId();
        session.status = record.getCallStatus();
        session.version = record.getCallType();
        session.reason = record.getCallWay();
        session.endTime = record.getRoomid();
        session.callType = record.getTimeLong();
        session.startTime = record.getTimestamp();
        for (UserInfo user : record.getUsersList()) {
            session.addParticipant(CallParticipant.fromProto(user));
        }
        return session;
    }

	/**
	 * A participant may have one CallUser row per call log, since saveRecords ties users to a
	 * session id; every row with the uuid whose nickname or avatar differs gets the new values,
	 * and listeners are told once per changed participant, not once per row.
	 */
	private void updateUserInfo(CallSession session) {
        Logger.debug("CallLogManager", "update user info");
        for (CallParticipant participant : session.participants) {
            boolean isChanged = false;
            for (CallUser callUser : callUserDao.queryBuilder().where(CallUserDao.Properties.Uuid.eq(participant.uuid)).list()) {
                if (!callUser.getNickName().equals(participant.nickName) || !callUser.getAvatar().equals(participant.avatar)) {
                    callUser.setAvatar(participant.avatar);
                    callUser.setNickName(participant.nickName);
                    callUserDao.insertOrReplace(callUser);
                    isChanged = true;
                }
            }
            if (isChanged) {
                Logger.info("CallLogManager", "user info changed, notify");
                AppRuntime.instance().eventDispatcher().onUserInfoChanged(participant);
            }
        }
    }

    /**
     * Sends a QUERY with the given timestamp and returns the response only for code 0; otherwise
     * it logs and returns null, so callers treat no reply and a refused query alike.
     */
    public final CallRecordResponse queryRecords(long timestamp) {
        Logger.info("CallLogManager", "CallRecordResponse query record, last time = " + timestamp);
        CallRecordRequest request = new CallRecordRequest.Builder()
                .setAction(CallRecordAction.QUERY)
                .setAppid(AppRuntime.instance().appId)
                .setTimestamp(timestamp)
                .setVuid(AccountManager2.getInstance().getUuid())
                .build();
        String errorMsg = "CallRecordResponse query record: rsp is null";
        CallRecordResponse callRecordResponse = (CallRecordResponse) DrariroAdapter.sendRequest("voipsdk.signal.callrecord_manager",
                request, CallRecordResponse.ADAPTER);
        if (callRecordResponse == null) {
            Logger.error("CallLogManager", errorMsg);
            return null;
        }
        if (callRecordResponse.getCode() == 0) {
            Logger.info("CallLogManager", Logger.newBuilder("CallRecordResponse query record, rsp time = ").append(callRecordResponse.getTimestamp()).append(", record size is ").append(callRecordResponse.getRecordsList().size()).toString());
            return callRecordResponse;
        }
        Logger.error("CallLogManager", Logger.newBuilder("CallRecordResponse query record return code : ").append(callRecordResponse.getCode()).toString());
        return null;
    }

    /**
     * The list holds CallSession objects. With z true, sessions whose log id was not stored yet
     * are collected and announced to listeners after all writes; with z false nothing is
     * announced.
     */
    private void saveRecords(List list, boolean z) {
        List<CallSession> callsWithoutHistory = new ArrayList<>();
        for (Object obj : list) {
            CallSession callSession = (CallSession) obj;
            // User rows are written per participant and tied to this session id, which
            // deleteLocalRecords relies on to remove them.
            for (CallParticipant participant : callSession.participants) {
                callUserDao.insertOrReplace(participant.toCallUser(callSession.sessionId));
            }
            CallLog callLog = new CallLog();
            callLog.setLogId(callSession.sessionId);
            callLog.setCallStatus(callSession.status);
            callLog.setCallType(callSession.version);
            callLog.setCallWay(callSession.reason);
            callLog.setDuration(callSession.callType);
            callLog.setRoomId(callSession.endTime);
            callLog.setStartTime(callSession.startTime);
            // The log row shows the primary participant's uuid.
            callLog.setShowUserId(callSession.getPrimaryParticipant().uuid);
            // The lookup must come before insertOrReplace below; after it every id would already
            // exist and nothing would be announced.
            if (z && callLogDao.load(callLog.getLogId()) == null) {
                callsWithoutHistory.add(callSession);
            }
            callLogDao.insertOrReplace(callLog);
        }

        // Refreshed even when nothing new was found, so syncNoHistoryRecords sees the current
        // table size.
        noHistoryCount = callLogDao.count();
        if (callsWithoutHistory.isEmpty()) {
            return;
        }

        // Oldest first: start times 300 and 100 are announced as 100, then 300.
        Collections.sort(callsWithoutHistory, (o1, o2) -> Long.compare(o1.startTime, o2.startTime));

        for (CallSession session : callsWithoutHistory) {
            Logger.info("CallLogManager", Logger.newBuilder("record without history, notify, time = ").append(session.startTime).toString());
            AppRuntime.instance().eventDispatcher().onNewCallLog(session);
        }
    }

    /**
     * Sends one DELETE with an id-only record per log id and leaves local rows alone;
     * deleteLocalAsync removes those. Null or empty input returns false without a request. Codes 0
     * and 1122 both count as success and lower recordCount by the number of ids, so three ids take
     * it from 10 to 7.
     */
    public boolean deleteRecords(List<String> logIdList) {
        if (logIdList == null || logIdList.isEmpty()) {
            return false;
        }
        List<CallRecord> recordList = new ArrayList<>();
        for (String logId : logIdList) {
            recordList.add(new CallRecord.Builder().setId(logId).build());
        }
        CallRecordResponse response = (CallRecordResponse) DrariroAdapter.sendRequest("voipsdk.signal.callrecord_manager",
                new CallRecordRequest.Builder().setAction(CallRecordAction.DELETE).setAppid(AppRuntime.instance().appId).setVuid(AccountManager2.getInstance().getUuid()).addAllRecords(recordList).build(), CallRecordResponse.ADAPTER);
        if (response == null) {
            Logger.error("CallLogManager", "CallRecordResponse delete record: rsp is null");
            return false;
        }
        if (response.getCode() == 0 || response.getCode() == 1122) {
            Logger.error("CallLogManager", Logger.newBuilder("CallRecordResponse delete record return code : ").append(response.getCode()).toString());
            recordCount -= logIdList.size();
            return true;
        }
        Logger.error("CallLogManager", Logger.newBuilder("CallRecordResponse delete record return code : ").append(response.getCode()).toString());
        return false;
    }

    /**
     * Removes each log row by key and then every CallUser row written for that log id, then
     * refreshes noHistoryCount.
     */
    private void deleteLocalRecords(List logIdList) {
        for (Object logIdObj : logIdList) {
            String logId = (String) logIdObj;
            callLogDao.deleteByKey(logId);
            callUserDao.queryBuilder().where(CallUserDao.Properties.LogId.eq(logId)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        noHistoryCount = callLogDao.count();
    }

    /**
     * Skips the request while the local count is 0 or less. Otherwise it converts each returned
     * record with toCallSession and saves them with z true, so only ids missing locally are
     * announced; a null response ends the call with nothing saved.
     */
    public void syncNoHistoryRecords() {
        Logger.info("CallLogManager", "update no history records.");
        if (noHistoryCount <= 0) {
            Logger.error("CallLogManager", "stop sync no history records");
            return;
        }
        CallRecordResponse response = queryRecords(0);
        List<CallRecord> recordList = null;
        if (response != null) {
            recordList = response.getRecordsList();
        }
        if (recordList == null) {
            Logger.info("CallLogManager", "have not no history records.");
            return;
        }
        List<CallSession> callsWithoutHistory = new ArrayList<>();
        for (CallRecord record : recordList) {
            callsWithoutHistory.add(CallLogManager.toCallSession(record));
        }
        saveRecordsAsync(callsWithoutHistory, true);
    }

    public void uploadRecordAsync(CallSession session) {
        // Hands uploadRecord to RxUtils.runAsync; its null result goes to EmptyConsumer, which
        // ignores it.
        RxUtils.runAsync(() -> {
            uploadRecord(session);
            return null;
        }, EmptyConsumer.INSTANCE);
    }

    public void deleteLocalAsync(List<String> logIds) {
        // Null or empty lists start no task.
        if (logIds == null || logIds.isEmpty()) {
            return;
        }
        RxUtils.runAsync(() -> {
            deleteLocalRecords(logIds);
        });
    }

    public void saveRecordsAsync(List<CallSession> sessions, boolean z) {
        // z is passed through unchanged: true announces sessions not stored yet, false stays
        // silent.
        RxUtils.runAsync(() -> {
            saveRecords(sessions, z);
        });
    }
}
