// Stand-in for the app's backend (account, signal, call-record, stats and assist services), which can't
// be had. It runs in this process: every DrariRoConnection (one per device) hands it its packets, and it
// answers from state kept in memory (accounts and tokens, logged-in connections, rooms, pushes waiting for
// an ack, call records, usage stats, confirm codes, published releases). Each answer is computed from the
// requests seen so far. Several devices can be logged in at once; a push goes to the connection of the
// user it is for, and is kept until acked so that a "sync" can send it again.
//
// Commands: see dispatch(). A signal request may come under any "voipsdk.signal.*" command (the action
// is read from the request); answers reuse the request's command, pushes use signalCommand(action).
package com.mi.drariro.sdk.server;

import android.util.Log;

import app.account.wire.CloseAccountC2sReq;
import app.account.wire.CloseAccountC2sRsp;
import app.account.wire.ConfirmCodeC2sReq;
import app.account.wire.ConfirmCodeC2sRsp;
import app.account.wire.ControllerVerifiedPush;
import app.account.wire.GetConfirmCodeC2sReq;
import app.account.wire.GetConfirmCodeC2sRsp;
import app.account.wire.GetUpgradeInfoReq;
import app.account.wire.GetUpgradeInfoRsp;

import com.mi.drariro.sdk.aidl.PacketData;
import com.mi.drariro.sdk.client.DrariRoConnection;
import com.squareup.wire.Message;
import com.xiaomi.channel.voipsdk.proto.Account.BindAccountDetailItem;
import com.xiaomi.channel.voipsdk.proto.Account.DeviceInfo;
import com.xiaomi.channel.voipsdk.proto.Account.DeviceLoginC2sReq;
import com.xiaomi.channel.voipsdk.proto.Account.DeviceLoginC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Account.EngineChoiceParam;
import com.xiaomi.channel.voipsdk.proto.Account.EngineItemInfo;
import com.xiaomi.channel.voipsdk.proto.Account.GetAccountInfoC2sReq;
import com.xiaomi.channel.voipsdk.proto.Account.GetAccountInfoC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Account.GetEngineC2sReq;
import com.xiaomi.channel.voipsdk.proto.Account.GetEngineC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Account.GetServiceTokenC2sReq;
import com.xiaomi.channel.voipsdk.proto.Account.GetServiceTokenC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Account.GetUserInfoC2sReq;
import com.xiaomi.channel.voipsdk.proto.Account.GetUserInfoC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Account.UpdateUserInfoC2sReq;
import com.xiaomi.channel.voipsdk.proto.Account.UpdateUserInfoC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Account.UserInfo;
import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecord;
import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecordRequest;
import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecordResponse;
import com.xiaomi.channel.voipsdk.proto.Signal.AccountType;
import com.xiaomi.channel.voipsdk.proto.Signal.EventNotifyType;
import com.xiaomi.channel.voipsdk.proto.Signal.GetAgoraAppidOrTokenReq;
import com.xiaomi.channel.voipsdk.proto.Signal.GetAgoraAppidOrTokenRsp;
import com.xiaomi.channel.voipsdk.proto.Signal.GetTencentyunTokenReq;
import com.xiaomi.channel.voipsdk.proto.Signal.GetTencentyunTokenRsp;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalAction;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalPush;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalRequest;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalResponse;
import com.xiaomi.channel.voipsdk.proto.Signal.SyncRequest;
import com.xiaomi.channel.voipsdk.proto.Signal.SyncResponse;
import com.xiaomi.channel.voipsdk.proto.Signal.User;
import com.xiaomi.channel.voipsdk.proto.Stat.ScribeStatRequest;
import com.xiaomi.channel.voipsdk.proto.Stat.ScribeStatResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.LongSupplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class LocalServer implements DrariRoConnection.Endpoint {
    private static final String TAG = "LocalServer";

    // Result codes the app reacts to.
    public static final int OK = 0;
    public static final int ROOM_ALREADY_INVITING = 1101;
    public static final int ERR_NO_SUCH_RECORD = 1122;
    public static final int ERR_WRONG_ENGINE = 1145;
    public static final int ERR_ROOM_CLOSED = 1152;
    public static final int ERR_PASS_TOKEN = 6021;
    // The stand-in's own codes (the app treats any other non-zero code as a failure).
    public static final int ERR_BAD_REQUEST = 1100;
    public static final int ERR_NO_SUCH_USER = 1104;
    public static final int ERR_WRONG_CODE = 1120;
    // Transport refusals (PacketData.mnsCode).
    public static final int MNS_BAD_REQUEST = 400;
    public static final int MNS_NOT_LOGGED_IN = 401;
    public static final int MNS_UNKNOWN_COMMAND = 404;

    public static final String PUSH_ASSIST = "voip.sigal.assist.pushmsg";
    /** member connStatus */
    public static final int INVITED = 1;
    public static final int CONNECTED = 2;
    /** BindAccountDetailItem.callStatus of a device in a call */
    public static final int CALL_STATUS_IN_CALL = 16;

    // Settings a test or a run may change.
    public double agoraWeight = 2;
    public double tencentWeight = 1;
    public String agoraAppId = "local-agora-app";
    public int tencentAppId = 1400000001;
    public long rtcTokenLifetimeMs = 24 * 3600 * 1000L;
    public int bindRefreshSeconds = 30;
    public long memberTimeoutMs = 30 * 1000;
    public long pendingPushLifetimeMs = 60 * 1000;
    public int recordPageSize = 50;
    public LongSupplier clock = System::currentTimeMillis;

    private static volatile LocalServer sInstance;

    private final SecureRandom random = new SecureRandom();
    private final byte[] secret = new byte[32];
    private long nextUuid = 100000001L;
    private long nextRoomId = 1;
    private long nextPushSeq = 1;
    private long nextSessionId;
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<DrariRoConnection, Long> sessions = new HashMap<>();
    private final Map<Long, DrariRoConnection> online = new HashMap<>();
    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private final Map<Long, List<SignalPush>> unacked = new HashMap<>();
    private final Map<Long, List<CallRecord>> records = new HashMap<>();
    private final Map<Long, List<ScribeStatRequest>> stats = new HashMap<>();
    private final Map<String, String> confirmCodes = new HashMap<>();
    private final Map<String, GetUpgradeInfoRsp> releases = new HashMap<>();

    /** One device login (a uuid) of a Xiaomi account (mid). */
    private static final class Account {
        final long uuid;
        final long mid;
        final String lid;
        final long bindTs;
        DeviceInfo device;
        String nickname;
        String deviceName;
        String avatar;
        String serviceToken;
        String securityKey;
        String passToken;
        int supportEngine = 3;
        boolean closed;

        Account(long uuid, long mid, String lid, long bindTs) {
            this.uuid = uuid;
            this.mid = mid;
            this.lid = lid;
            this.bindTs = bindTs;
        }

        UserInfo userInfo() {
            return new UserInfo.Builder().setUuid(uuid).setMid(mid).setNickname(nickname).setDeviceName(deviceName)
                    .setAvatar(avatar).setDevice(device).build();
        }
    }

    private static final class Member {
        final long uid;
        int connStatus;
        long lastSeen;

        Member(long uid, int connStatus, long lastSeen) {
            this.uid = uid;
            this.connStatus = connStatus;
            this.lastSeen = lastSeen;
        }
    }

    private static final class Room {
        final long id;
        final String sessionId;
        final long inviter;
        final Map<Long, Member> members = new LinkedHashMap<>();
        String engine;
        int mode;
        int inviteType;
        long switchFromId;
        int switchCallWay;

        Room(long id, String sessionId, long inviter) {
            this.id = id;
            this.sessionId = sessionId;
            this.inviter = inviter;
        }

        List<User> users() {
            List<User> list = new ArrayList<>();
            for (Member m : members.values()) {
                list.add(new User.Builder().setVuid(m.uid).setAccountId(String.valueOf(m.uid))
                        .setAccountType(AccountType.VUID).setConnStatus(m.connStatus).build());
            }
            return list;
        }

        /** A room lasts while two members are in it and one of them is connected. */
        boolean alive() {
            if (members.size() < 2) {
                return false;
            }
            for (Member m : members.values()) {
                if (m.connStatus == CONNECTED) {
                    return true;
                }
            }
            return false;
        }
    }

    private LocalServer() {
        random.nextBytes(secret);
        nextSessionId = System.currentTimeMillis();
    }

    public static LocalServer get() {
        if (sInstance == null) {
            synchronized (LocalServer.class) {
                if (sInstance == null) {
                    sInstance = new LocalServer();
                }
            }
        }
        return sInstance;
    }

    /**
     * A fresh, empty server for every connection; the old one drops its connections (they reconnect and
     * find their accounts gone).
     */
    public static LocalServer reset() {
        LocalServer old;
        LocalServer fresh = new LocalServer();
        synchronized (LocalServer.class) {
            old = sInstance;
            sInstance = fresh;
        }
        DrariRoConnection.setEndpoint(fresh);
        if (old != null) {
            old.dropAll();
        }
        return fresh;
    }

    public static String signalCommand(SignalAction action) {
        return "voipsdk.signal." + action.name().toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------------------------------------
    // DrariRoConnection.Endpoint

    @Override
    public synchronized int login(DrariRoConnection connection, long uid, String serviceToken, String securityKey) {
        Account a = accounts.get(uid);
        if (a != null && a.closed) {
            return DrariRoConnection.LOGIN_ACCOUNT_CLOSED;
        }
        if (a == null || !Objects.equals(a.serviceToken, serviceToken) || !Objects.equals(a.securityKey, securityKey)) {
            return DrariRoConnection.LOGIN_TOKEN_REFUSED;
        }
        DrariRoConnection old = online.put(uid, connection);
        if (old != null && old != connection) {
            sessions.remove(old);
            old.closeByServer(DrariRoConnection.CLOSE_REPLACED);
        }
        sessions.put(connection, uid);
        return DrariRoConnection.LOGIN_OK;
    }

    @Override
    public synchronized void disconnected(DrariRoConnection connection) {
        Long uid = sessions.remove(connection);
        if (uid != null && online.get(uid) == connection) {
            online.remove(uid);
        }
    }

    @Override
    public synchronized PacketData handle(DrariRoConnection connection, PacketData request) {
        String cmd = request.getCommand();
        Long me = sessions.get(connection);
        boolean anonymous = "voipsdk.account.devicelogin".equals(cmd) || "voipsdk.account.getservicetoken".equals(cmd);
        if (me == null && !anonymous) {
            return refuse(request, MNS_NOT_LOGGED_IN, "not logged in");
        }
        try {
            Message<?, ?> answer = dispatch(cmd, me == null ? 0 : me, request.getData());
            if (answer == null) {
                return refuse(request, MNS_UNKNOWN_COMMAND, "unknown command");
            }
            PacketData packet = new PacketData(cmd, answer.encode());
            packet.setSeq(request.getSeq());
            return packet;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "bad request " + cmd, e);
            return refuse(request, MNS_BAD_REQUEST, String.valueOf(e));
        }
    }

    private Message<?, ?> dispatch(String cmd, long me, byte[] data) throws IOException {
        switch (cmd) {
            case "voipsdk.account.devicelogin":
                return deviceLogin(DeviceLoginC2sReq.ADAPTER.decode(data));
            case "voipsdk.account.getservicetoken":
                return serviceToken(GetServiceTokenC2sReq.ADAPTER.decode(data));
            case "voipsdk.account.getengineinfo":
                return engineInfo(GetEngineC2sReq.ADAPTER.decode(data));
            case "voipsdk.account.getbindaccountinfo":
                return bindAccounts(me, GetAccountInfoC2sReq.ADAPTER.decode(data));
            case "voipsdk.account.getuserinfo":
                return userInfo(GetUserInfoC2sReq.ADAPTER.decode(data));
            case "voipsdk.account.updateuserinfo":
                return updateUserInfo(me, UpdateUserInfoC2sReq.ADAPTER.decode(data));
            case "voipsdk.account.closeaccount":
                return closeAccount(me, CloseAccountC2sReq.ADAPTER.decode(data));
            case "voipsdk.signal.getagoratoken":
                return agoraToken(GetAgoraAppidOrTokenReq.ADAPTER.decode(data));
            case "voipsdk.signal.gettoken":
                return tencentToken(GetTencentyunTokenReq.ADAPTER.decode(data));
            case "voipsdk.signal.callrecord_manager":
                return callRecords(me, CallRecordRequest.ADAPTER.decode(data));
            case "voipsdk.signal.sync":
                return sync(me, SyncRequest.ADAPTER.decode(data));
            case "voip.assist.scribestat":
                return scribeStat(me, ScribeStatRequest.ADAPTER.decode(data));
            case "voip.assist.getconfirmcode":
                return getConfirmCode(me, GetConfirmCodeC2sReq.ADAPTER.decode(data));
            case "voip.assist.confirmcode":
                return confirmCode(me, ConfirmCodeC2sReq.ADAPTER.decode(data));
            case "voip.assist.getUpgradeInfo":
                return upgradeInfo(GetUpgradeInfoReq.ADAPTER.decode(data));
            default:
                return cmd.startsWith("voipsdk.signal.") ? signal(me, SignalRequest.ADAPTER.decode(data)) : null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Accounts

    private DeviceLoginC2sRsp deviceLogin(DeviceLoginC2sReq q) {
        long mid = orZero(q.mid);
        if (mid <= 0 || isEmpty(q.miServiceToken)) {
            return new DeviceLoginC2sRsp.Builder().setRetCode(ERR_BAD_REQUEST).build();
        }
        Account a = null;
        for (Account x : accounts.values()) {
            if (!x.closed && x.mid == mid && Objects.equals(x.lid, q.lid)) {
                a = x;
            }
        }
        if (a == null) {
            a = new Account(nextUuid++, mid, q.lid, now());
            accounts.put(a.uuid, a);
        }
        if (q.deviceInfo != null) {
            a.device = q.deviceInfo;
        }
        issueTokens(a);
        return new DeviceLoginC2sRsp.Builder().setRetCode(OK).setUuid(a.uuid).setServiceToken(a.serviceToken)
                .setSecurityKey(a.securityKey).setPassToken(a.passToken).setLoginStatus(1)
                .setHasInnerAvatar(!isEmpty(a.avatar)).setHasInnerNickname(!isEmpty(a.nickname)).build();
    }

    private GetServiceTokenC2sRsp serviceToken(GetServiceTokenC2sReq q) {
        Account a = accounts.get(orZero(q.uuid));
        if (a == null || a.closed || isEmpty(q.passToken) || !q.passToken.equals(a.passToken)) {
            return new GetServiceTokenC2sRsp.Builder().setRetCode(ERR_PASS_TOKEN).build();
        }
        issueTokens(a);
        return new GetServiceTokenC2sRsp.Builder().setRetCode(OK).setServiceToken(a.serviceToken)
                .setSecurityKey(a.securityKey).setPassToken(a.passToken).build();
    }

    private GetEngineC2sRsp engineInfo(GetEngineC2sReq q) {
        List<EngineItemInfo> items = new ArrayList<>();
        List<Long> uids = new ArrayList<>();
        uids.add(orZero(q.uid));
        uids.addAll(q.targetUids);
        for (long uid : uids) {
            Account a = accounts.get(uid);
            if (a != null) {
                items.add(new EngineItemInfo.Builder().setUid(uid).setSupportEngine(a.supportEngine).build());
            }
        }
        return new GetEngineC2sRsp.Builder().setRetCode(OK)
                .setParams(new EngineChoiceParam.Builder().setAgora(agoraWeight).setTencent(tencentWeight).build())
                .addAllItems(items).build();
    }

    /** The devices logged in with the same Xiaomi account as the target (itself included). */
    private GetAccountInfoC2sRsp bindAccounts(long me, GetAccountInfoC2sReq q) {
        long target = orZero(q.targetUid) > 0 ? q.targetUid : me;
        Account t = accounts.get(target);
        if (t == null) {
            return new GetAccountInfoC2sRsp.Builder().setRetCode(ERR_NO_SUCH_USER).build();
        }
        List<BindAccountDetailItem> items = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.mid == t.mid) {
                items.add(new BindAccountDetailItem.Builder().setUuid(a.uuid).setBindTs(a.bindTs)
                        .setIsOnline(online.containsKey(a.uuid)).setUserInfo(a.userInfo()).setIsLogoff(a.closed)
                        .setCallStatus(isConnectedInRoom(a.uuid) ? CALL_STATUS_IN_CALL : 0).build());
            }
        }
        return new GetAccountInfoC2sRsp.Builder().setRetCode(OK).addAllItems(items).setReqInterval(bindRefreshSeconds)
                .build();
    }

    private GetUserInfoC2sRsp userInfo(GetUserInfoC2sReq q) {
        Account a = accounts.get(orZero(q.uuid));
        if (a == null) {
            return new GetUserInfoC2sRsp.Builder().setRetCode(ERR_NO_SUCH_USER).build();
        }
        return new GetUserInfoC2sRsp.Builder().setRetCode(OK).setUserInfo(a.userInfo()).build();
    }

    /** Only the fields the request sets change. */
    private UpdateUserInfoC2sRsp updateUserInfo(long me, UpdateUserInfoC2sReq q) {
        Account a = accounts.get(me);
        UserInfo u = q.userInfo;
        if (a == null || u == null) {
            return new UpdateUserInfoC2sRsp.Builder().setRetCode(ERR_BAD_REQUEST).build();
        }
        if (u.nickname != null) {
            a.nickname = u.nickname;
        }
        if (u.deviceName != null) {
            a.deviceName = u.deviceName;
        }
        if (u.avatar != null) {
            a.avatar = u.avatar;
        }
        return new UpdateUserInfoC2sRsp.Builder().setRetCode(OK).build();
    }

    /**
     * Closes every device login of the caller's Xiaomi account: their tokens stop working, they leave
     * their rooms, and their other connections are ended (the caller logs itself out).
     */
    private CloseAccountC2sRsp closeAccount(long me, CloseAccountC2sReq q) {
        Account mine = accounts.get(me);
        if (mine == null) {
            return new CloseAccountC2sRsp(ERR_NO_SUCH_USER, okio.ByteString.EMPTY);
        }
        for (Account a : accounts.values()) {
            if (a.mid != mine.mid || a.closed) {
                continue;
            }
            a.closed = true;
            a.serviceToken = null;
            a.securityKey = null;
            a.passToken = null;
            Room room = roomOf(a.uuid);
            if (room != null) {
                leave(room, a.uuid, true);
            }
            unacked.remove(a.uuid);
            DrariRoConnection c = online.get(a.uuid);
            if (c != null && a.uuid != me) {
                online.remove(a.uuid);
                sessions.remove(c);
                c.closeByServer(DrariRoConnection.CLOSE_ACCOUNT_CLOSED);
            }
        }
        return new CloseAccountC2sRsp(OK, okio.ByteString.EMPTY);
    }

    private void issueTokens(Account a) {
        a.serviceToken = randomHex(16);
        a.securityKey = randomHex(16);
        a.passToken = randomHex(16);
    }

    // ---------------------------------------------------------------------------------------------
    // RTC tokens

    /** Type 1 without a room only hands out the app id; a room token needs the uid to be in that room. */
    private GetAgoraAppidOrTokenRsp agoraToken(GetAgoraAppidOrTokenReq q) {
        long uid = orZero(q.uid);
        long roomId = orZero(q.roomid);
        GetAgoraAppidOrTokenRsp.Builder b = new GetAgoraAppidOrTokenRsp.Builder().setSdkappid(agoraAppId);
        if (roomId <= 0) {
            return b.setRet(OK).setToken("").build();
        }
        Room room = rooms.get(roomId);
        if (room == null || !room.members.containsKey(uid)) {
            return b.setRet(ERR_ROOM_CLOSED).build();
        }
        return b.setRet(OK).setToken(sign(agoraAppId, uid, roomId)).build();
    }

    private GetTencentyunTokenRsp tencentToken(GetTencentyunTokenReq q) {
        long uid = orZero(q.uid);
        if (!accounts.containsKey(uid)) {
            return new GetTencentyunTokenRsp.Builder().setRet(ERR_NO_SUCH_USER).build();
        }
        return new GetTencentyunTokenRsp.Builder().setRet(OK).setAppId(tencentAppId)
                .setSt(sign(String.valueOf(tencentAppId), uid, 0)).build();
    }

    /** appId.uid.room.expiry.HMAC-SHA256 of those, keyed with this server's secret. */
    private String sign(String appId, long uid, long roomId) {
        String body = appId + "." + uid + "." + roomId + "." + (now() + rtcTokenLifetimeMs);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return body + "." + hex(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Call records and usage stats

    /**
     * Records are kept per caller, newest first. QUERY with timestamp 0 gives the newest page, with a
     * cursor the page older than it; the answer's timestamp is the next cursor, 0 when nothing older is
     * left.
     */
    private CallRecordResponse callRecords(long me, CallRecordRequest q) {
        List<CallRecord> mine = records.computeIfAbsent(me, k -> new ArrayList<>());
        CallRecordResponse.Builder b = new CallRecordResponse.Builder().setCode(OK);
        if (q.action == null) {
            return b.setCode(ERR_BAD_REQUEST).build();
        }
        switch (q.action) {
            case ADD:
                for (CallRecord r : q.records) {
                    if (isEmpty(r.id)) {
                        return b.setCode(ERR_BAD_REQUEST).build();
                    }
                }
                for (CallRecord r : q.records) {
                    mine.removeIf(x -> x.id.equals(r.id));
                    mine.add(r);
                }
                mine.sort((x, y) -> Long.compare(orZero(y.timestamp), orZero(x.timestamp)));
                return b.build();
            case DELETE:
                boolean missing = false;
                for (CallRecord r : q.records) {
                    missing |= !mine.removeIf(x -> x.id.equals(r.id));
                }
                return b.setCode(missing ? ERR_NO_SUCH_RECORD : OK).build();
            case DELETEALL:
                mine.clear();
                return b.build();
            case QUERY:
                long cursor = orZero(q.timestamp);
                List<CallRecord> page = new ArrayList<>();
                int i = 0;
                while (i < mine.size() && cursor > 0 && orZero(mine.get(i).timestamp) >= cursor) {
                    i++;
                }
                for (; i < mine.size(); i++) {
                    CallRecord r = mine.get(i);
                    // A page never splits records of one timestamp, so the next cursor skips none.
                    if (page.size() >= recordPageSize
                            && !Objects.equals(r.timestamp, page.get(page.size() - 1).timestamp)) {
                        break;
                    }
                    page.add(withCurrentUsers(r));
                }
                long next = i < mine.size() ? orZero(page.get(page.size() - 1).timestamp) : 0;
                return b.setTimestamp(next).addAllRecords(page).build();
            default:
                return b.setCode(ERR_BAD_REQUEST).build();
        }
    }

    /** Participants as they are now (names and avatars may have changed since the call). */
    private CallRecord withCurrentUsers(CallRecord r) {
        List<UserInfo> users = new ArrayList<>();
        for (UserInfo u : r.users) {
            Account a = accounts.get(orZero(u.uuid));
            users.add(a != null ? a.userInfo() : u);
        }
        CallRecord.Builder b = r.newBuilder();
        b.users = users;
        return b.build();
    }

    private ScribeStatResponse scribeStat(long me, ScribeStatRequest q) {
        stats.computeIfAbsent(me, k -> new ArrayList<>()).add(q);
        return new ScribeStatResponse.Builder().setCode(OK).build();
    }

    // ---------------------------------------------------------------------------------------------
    // Assist: confirm codes and upgrades

    /** The controlled side (from) asks for a code for its controller (to). */
    private GetConfirmCodeC2sRsp getConfirmCode(long me, GetConfirmCodeC2sReq q) {
        GetConfirmCodeC2sRsp.GetConfirmCodeC2sRspBuilder b = new GetConfirmCodeC2sRsp.GetConfirmCodeC2sRspBuilder();
        if (orZero(q.from) != me || orZero(q.to) <= 0) {
            b.retCode = ERR_BAD_REQUEST;
            return b.build();
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        confirmCodes.put(q.from + ":" + q.to, code);
        b.retCode = OK;
        b.code = code;
        return b.build();
    }

    /**
     * The controller (to) enters the code; a match is used up and tells the controlled side (from)
     * with a ControllerVerifiedPush naming the controller and allowing control.
     */
    private ConfirmCodeC2sRsp confirmCode(long me, ConfirmCodeC2sReq q) {
        String key = q.from + ":" + q.to;
        String expected = confirmCodes.get(key);
        if (orZero(q.to) != me || expected == null || !expected.equals(q.code)) {
            return new ConfirmCodeC2sRsp(ERR_WRONG_CODE, okio.ByteString.EMPTY);
        }
        confirmCodes.remove(key);
        ControllerVerifiedPush.ControllerVerifiedPushBuilder push = new ControllerVerifiedPush.ControllerVerifiedPushBuilder();
        push.uid = me;
        // The code matched: the controlled side may hand control over (it cancels without this).
        push.supportControl = true;
        deliver(orZero(q.from), PUSH_ASSIST, push.build().encode());
        return new ConfirmCodeC2sRsp(OK, okio.ByteString.EMPTY);
    }

    private GetUpgradeInfoRsp upgradeInfo(GetUpgradeInfoReq q) {
        GetUpgradeInfoRsp release = releases.get(q.app);
        if (release != null && orZero(release.toVersion) > orZero(q.currentVersion)) {
            return release;
        }
        GetUpgradeInfoRsp.RspBuilder b = new GetUpgradeInfoRsp.RspBuilder();
        b.err_code = OK;
        b.hasUpdate = false;
        return b.build();
    }

    // ---------------------------------------------------------------------------------------------
    // Signaling

    private Message<?, ?> signal(long me, SignalRequest r) {
        sweep();
        switch (r.action == null ? SignalAction.UNKNOWN : r.action) {
            case INVITE:
                return invite(me, r);
            case ACCEPT:
                return accept(me, r);
            case CANCEL:
                return Boolean.TRUE.equals(r.isForceCancel) ? forceCancel(me, r) : cancel(me, r);
            case BUSY:
                return busy(me, r);
            case EVENT_NOTIFY:
                return eventNotify(me, r);
            case GMEMBERISALIVE:
                return heartbeat(me, r);
            case PUSHACK:
                return pushAck(me, r);
            default:
                return reply(r, ERR_BAD_REQUEST).build();
        }
    }

    /**
     * Type 1 (and 2) opens a room with the caller connected and the callees invited; type 4 invites
     * another device into the caller's room to take the call over. Each callee gets an INVITE push.
     * Type 2 towards someone who is already inviting the caller answers 1101 with that room.
     */
    private SignalResponse invite(long me, SignalRequest r) {
        int type = orZero(r.groupInviteType) == 0 ? 1 : r.groupInviteType;
        List<Long> targets = vuids(r.toUsers, me);
        if (targets.isEmpty()) {
            return reply(r, ERR_BAD_REQUEST).build();
        }
        for (long t : targets) {
            Account a = accounts.get(t);
            if (a == null || a.closed) {
                return reply(r, ERR_NO_SUCH_USER).build();
            }
        }
        Room room = roomOf(me);
        if (type == 4) {
            if (room == null || room.id != orZero(r.roomId)) {
                return reply(r, ERR_ROOM_CLOSED).build();
            }
            room.switchFromId = orZero(r.switch_from_Id) > 0 ? r.switch_from_Id : me;
            room.switchCallWay = orZero(r.switch_callWay);
        } else {
            if (type == 2 && room != null && targets.contains(room.inviter)) {
                return reply(r, room).setErrorCode(ROOM_ALREADY_INVITING).setGroupInviteType(type).build();
            }
            if (room != null) {
                leave(room, me, true);
            }
            room = new Room(nextRoomId++, String.valueOf(nextSessionId++), me);
            room.engine = r.engine;
            room.mode = orZero(r.mode) == 0 ? 1 : r.mode;
            room.members.put(me, new Member(me, CONNECTED, now()));
            rooms.put(room.id, room);
        }
        room.inviteType = type;
        for (long t : targets) {
            if (!room.members.containsKey(t)) {
                room.members.put(t, new Member(t, INVITED, now()));
            }
        }
        for (long t : targets) {
            SignalPush.Builder p = push(SignalAction.INVITE, room, me, true).setMode(room.mode).setEngine(room.engine)
                    .setGroupInviteType(type).setSessionId(room.sessionId);
            if (type == 4) {
                p.setSwitchFromId(room.switchFromId).setSwitchCallWay(room.switchCallWay);
            }
            send(t, p);
        }
        return reply(r, room).setGroupInviteType(type).build();
    }

    /** The callee joins: connected, and every other connected member gets an ACCEPT push. */
    private SignalResponse accept(long me, SignalRequest r) {
        Room room = rooms.get(orZero(r.roomId));
        Member m = room == null ? null : room.members.get(me);
        if (m == null) {
            return reply(r, ERR_ROOM_CLOSED).build();
        }
        if (isEngineName(r.engine) && isEngineName(room.engine) && !r.engine.equals(room.engine)) {
            return reply(r, ERR_WRONG_ENGINE).build();
        }
        int type = orZero(r.groupInviteType) == 0 ? 1 : r.groupInviteType;
        m.connStatus = CONNECTED;
        m.lastSeen = now();
        if (orZero(r.mode) != 0) {
            room.mode = r.mode;
        }
        for (Member o : new ArrayList<>(room.members.values())) {
            if (o.uid != me && o.connStatus == CONNECTED) {
                SignalPush.Builder p = push(SignalAction.ACCEPT, room, me, true).setMode(room.mode).setGroupInviteType(type);
                if (type == 4) {
                    p.setSwitchFromId(room.switchFromId);
                }
                send(o.uid, p);
            }
        }
        return reply(r, room).setGroupInviteType(type).build();
    }

    private SignalResponse cancel(long me, SignalRequest r) {
        Room room = orZero(r.roomId) > 0 ? rooms.get(r.roomId) : roomOf(me);
        if (room == null || !room.members.containsKey(me)) {
            return reply(r, ERR_ROOM_CLOSED).build();
        }
        leave(room, me, true);
        return reply(r, OK).setRoomId(room.id).build();
    }

    /** Hangs up another device of the caller's account wherever it is; its room hears that it left. */
    private SignalResponse forceCancel(long me, SignalRequest r) {
        Account mine = accounts.get(me);
        List<Long> targets = vuids(r.toUsers, me);
        for (long t : targets) {
            Account a = accounts.get(t);
            if (a == null || mine == null || a.mid != mine.mid) {
                return reply(r, ERR_NO_SUCH_USER).build();
            }
        }
        for (long t : targets) {
            Room room = roomOf(t);
            SignalPush.Builder p = room != null ? push(SignalAction.CANCEL, room, me, true)
                    : new SignalPush.Builder().setAction(SignalAction.CANCEL).setFromVuid(me);
            send(t, p.setIsForceCancel(true));
            if (room != null) {
                leave(room, t, true);
            }
        }
        return reply(r, OK).build();
    }

    /** The callee can't take the call: the inviter gets a BUSY push and the callee leaves quietly. */
    private SignalResponse busy(long me, SignalRequest r) {
        long roomId = orZero(r.roomId);
        for (long t : vuids(r.toUsers, me)) {
            send(t, new SignalPush.Builder().setAction(SignalAction.BUSY).setRoomId(roomId).setFromVuid(me)
                    .setGroupInviteType(r.groupInviteType).setSwitchFromId(r.switch_from_Id).setSessionId(r.sessionId));
        }
        Room room = rooms.get(roomId);
        if (room != null && room.members.containsKey(me)) {
            leave(room, me, false);
        }
        return reply(r, OK).build();
    }

    /**
     * Goes to the named users (outside the caller's room only with enableNonRoomPush), or else to the
     * rest of the caller's room. MODE_SWITCH also changes the room's mode.
     */
    private SignalResponse eventNotify(long me, SignalRequest r) {
        Room room = orZero(r.roomId) > 0 ? rooms.get(r.roomId) : roomOf(me);
        if (room != null && !room.members.containsKey(me)) {
            room = null;
        }
        List<Long> targets = new ArrayList<>();
        if (!r.toUsers.isEmpty()) {
            for (long t : vuids(r.toUsers, me)) {
                if (Boolean.TRUE.equals(r.enableNonRoomPush) || (room != null && room.members.containsKey(t))) {
                    targets.add(t);
                }
            }
        } else if (room != null) {
            for (long t : room.members.keySet()) {
                if (t != me) {
                    targets.add(t);
                }
            }
        }
        if (targets.isEmpty()) {
            return reply(r, ERR_ROOM_CLOSED).setEventNotifyType(r.eventNotifyType).build();
        }
        long roomId = room != null ? room.id : 0;
        if (room != null && r.eventNotifyType == EventNotifyType.MODE_SWITCH && orZero(r.mode) != 0) {
            room.mode = r.mode;
        }
        for (long t : targets) {
            send(t, new SignalPush.Builder().setAction(SignalAction.EVENT_NOTIFY).setRoomId(roomId).setFromVuid(me)
                    .setEventNotifyType(r.eventNotifyType).setMode(r.mode).setClientPassThrough(r.clientPassThrough));
        }
        return reply(r, OK).setRoomId(roomId).setEventNotifyType(r.eventNotifyType).build();
    }

    /** Marks the caller alive and answers the room's members (stale ones were swept out before). */
    private SignalResponse heartbeat(long me, SignalRequest r) {
        Room room = rooms.get(orZero(r.roomId));
        Member m = room == null ? null : room.members.get(me);
        if (m == null) {
            return reply(r, ERR_ROOM_CLOSED).build();
        }
        m.lastSeen = now();
        return reply(r, room).build();
    }

    private SignalResponse pushAck(long me, SignalRequest r) {
        List<SignalPush> mine = unacked.get(me);
        if (mine != null) {
            mine.removeIf(p -> p.signalSeq.equals(r.signalSeq));
        }
        return reply(r, OK).build();
    }

    /** Sends again every push the caller has not acked yet and that still concerns it. */
    private SyncResponse sync(long me, SyncRequest q) {
        sweep();
        int count = 0;
        for (SignalPush p : unacked.getOrDefault(me, Collections.emptyList())) {
            deliver(me, signalCommand(p.action), p.encode());
            count++;
        }
        return new SyncResponse.Builder().setErrorCode(OK).setMsgCount(count).setTimestamp(now()).build();
    }

    /**
     * Removes the user from the room. The room ends when it is no longer alive(); with notify the others
     * get a CANCEL push listing who is left (nobody once the room has ended).
     */
    private void leave(Room room, long uid, boolean notify) {
        room.members.remove(uid);
        boolean ended = !room.alive();
        if (ended) {
            rooms.remove(room.id);
        }
        if (!notify) {
            return;
        }
        for (long other : new ArrayList<>(room.members.keySet())) {
            send(other, push(SignalAction.CANCEL, room, uid, !ended).setGroupInviteType(room.inviteType)
                    .setSwitchFromId(room.switchFromId));
        }
        if (ended) {
            room.members.clear();
        }
    }

    /**
     * Connected members silent for longer than memberTimeoutMs are kicked out of their rooms; pushes
     * that are too old or whose room is gone (or no longer has the user) are forgotten.
     */
    private void sweep() {
        long now = now();
        for (Room room : new ArrayList<>(rooms.values())) {
            for (Member m : new ArrayList<>(room.members.values())) {
                if (rooms.containsKey(room.id) && m.connStatus == CONNECTED && now - m.lastSeen > memberTimeoutMs) {
                    send(m.uid, push(SignalAction.KICK, room, m.uid, false));
                    leave(room, m.uid, true);
                }
            }
        }
        for (Map.Entry<Long, List<SignalPush>> e : unacked.entrySet()) {
            long uid = e.getKey();
            e.getValue().removeIf(p -> now - orZero(p.timestamp) > pendingPushLifetimeMs
                    || (orZero(p.roomId) > 0 && (!rooms.containsKey(p.roomId) || !rooms.get(p.roomId).members.containsKey(uid))));
        }
    }

    private SignalPush.Builder push(SignalAction action, Room room, long from, boolean withMembers) {
        SignalPush.Builder b = new SignalPush.Builder().setAction(action).setRoomId(room.id).setFromVuid(from)
                .setSessionId(room.sessionId);
        return withMembers ? b.addAllMembers(room.users()) : b;
    }

    /** Gives the push a fresh seq, keeps it until acked, and delivers it if the user is online. */
    private void send(long uid, SignalPush.Builder b) {
        SignalPush push = b.setSignalSeq("srv-" + nextPushSeq++).setNeedAck(true).setTimestamp(now()).build();
        unacked.computeIfAbsent(uid, k -> new ArrayList<>()).add(push);
        deliver(uid, signalCommand(push.action), push.encode());
    }

    private void deliver(long uid, String command, byte[] data) {
        DrariRoConnection c = online.get(uid);
        if (c != null) {
            PacketData p = new PacketData(command, data);
            p.setPushPacket(true);
            p.ensureSeq();
            c.deliver(p);
        }
    }

    private SignalResponse.Builder reply(SignalRequest r, int code) {
        return new SignalResponse.Builder().setAction(r.action).setSignalSeq(r.signalSeq).setRoomId(r.roomId)
                .setErrorCode(code);
    }

    private SignalResponse.Builder reply(SignalRequest r, Room room) {
        return reply(r, OK).setRoomId(room.id).setSessionId(room.sessionId).setEngine(room.engine)
                .setGroupInviteType(room.inviteType).setMode(room.mode).addAllMembers(room.users());
    }

    private Room roomOf(long uid) {
        for (Room room : rooms.values()) {
            if (room.members.containsKey(uid)) {
                return room;
            }
        }
        return null;
    }

    private boolean isConnectedInRoom(long uid) {
        Room room = roomOf(uid);
        return room != null && room.members.get(uid).connStatus == CONNECTED;
    }

    private static List<Long> vuids(List<User> users, long except) {
        List<Long> list = new ArrayList<>();
        for (User u : users) {
            long v = orZero(u.vuid);
            if (v <= 0 && u.accountId != null && u.accountType == AccountType.VUID) {
                v = Long.parseLong(u.accountId);
            }
            if (v > 0 && v != except && !list.contains(v)) {
                list.add(v);
            }
        }
        return list;
    }

    private static boolean isEngineName(String engine) {
        return "agora".equals(engine) || "tencent".equals(engine);
    }

    // ---------------------------------------------------------------------------------------------
    // For tests and runs

    /** Logs a device in as devicelogin would, e.g. to give a second DrariRoConnection its credentials. */
    public synchronized DeviceLoginC2sRsp registerDevice(long mid, String lid, DeviceInfo device) {
        return deviceLogin(new DeviceLoginC2sReq.Builder().setMid(mid).setLid(lid).setMiServiceToken("local")
                .setDeviceInfo(device).build());
    }

    /** Replaces the user's service token and drops its connection, which then finds its token refused. */
    public synchronized void expireServiceToken(long uuid) {
        Account a = accounts.get(uuid);
        if (a != null) {
            a.serviceToken = randomHex(16);
        }
        dropConnection(uuid);
    }

    /** Simulates a lost connection: the client reconnects by itself. */
    public synchronized void dropConnection(long uuid) {
        DrariRoConnection c = online.remove(uuid);
        if (c != null) {
            sessions.remove(c);
            c.closeByServer(DrariRoConnection.CLOSE_DROPPED);
        }
    }

    /** Removes a member from its room with a KICK push, as a missed heartbeat would. */
    public synchronized void kick(long uuid) {
        Room room = roomOf(uuid);
        if (room != null) {
            send(uuid, push(SignalAction.KICK, room, uuid, false));
            leave(room, uuid, true);
        }
    }

    public synchronized void setSupportEngine(long uuid, int mask) {
        Account a = accounts.get(uuid);
        if (a != null) {
            a.supportEngine = mask;
        }
    }

    /** Makes a release of the app available to clients whose currentVersion is older. */
    public synchronized void publishRelease(String app, int versionCode, String apkUrl, String remark, int fullSize,
            String fullHash, boolean forced) {
        GetUpgradeInfoRsp.RspBuilder b = new GetUpgradeInfoRsp.RspBuilder();
        b.err_code = OK;
        b.hasUpdate = true;
        b.toVersion = versionCode;
        b.apkUrl = apkUrl;
        b.remark = remark;
        b.fullSize = fullSize;
        b.fullHash = fullHash;
        b.forced = forced;
        releases.put(app, b.build());
    }

    public synchronized List<ScribeStatRequest> stats(long uuid) {
        return new ArrayList<>(stats.getOrDefault(uuid, Collections.emptyList()));
    }

    public synchronized boolean isOnline(long uuid) {
        return online.containsKey(uuid);
    }

    /** The user's room, 0 when it is in none. */
    public synchronized long roomIdOf(long uuid) {
        Room room = roomOf(uuid);
        return room == null ? 0 : room.id;
    }

    private synchronized void dropAll() {
        for (DrariRoConnection c : new ArrayList<>(sessions.keySet())) {
            c.closeByServer(DrariRoConnection.CLOSE_DROPPED);
        }
        sessions.clear();
        online.clear();
    }

    // ---------------------------------------------------------------------------------------------

    private PacketData refuse(PacketData request, int mnsCode, String msg) {
        PacketData p = new PacketData(request.getCommand(), null);
        p.setSeq(request.getSeq());
        p.setMnsCode(mnsCode);
        p.setMnsErrorMsg(msg);
        return p;
    }

    private long now() {
        return clock.getAsLong();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte x : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static long orZero(Long v) {
        return v == null ? 0 : v;
    }

    private static int orZero(Integer v) {
        return v == null ? 0 : v;
    }
}
