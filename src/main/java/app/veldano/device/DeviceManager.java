/*
 * Wraps one connect-SDK app under a fixed app id as a process-wide singleton, keeping per-endpoint
 * discovery and connection state and learning the peer user's identity. SDK events arrive at
 * dispatcher, which first updates the shared maps and sets and then forwards each event to every
 * registered MiAppCallback, so listeners such as VeldaNoCallback read already-updated state.
 * Outgoing calls should go through proxyApp, which builds its own discovery and advertising
 * configs, refuses duplicate connects, and stamps the stored role onto disconnect and send configs
 * before delegating to miApp. Identity flows two ways: advertisers embed their UserInfo in
 * advertising data, and the connecting side sends a TYPE_ID message once the connection is
 * initiated.
 */
package app.veldano.device;

import app.account.AccountManager2;
import app.account.MyUserInfoManager;
import app.call.AppRuntime;
import app.call.model.CallParticipant;
import app.call.model.ScanDevice;

import android.text.TextUtils;

import com.xiaomi.mi_connect_sdk.util.LogUtil;

import com.xiaomi.channel.voipsdk.proto.Account.DeviceInfo;
import com.xiaomi.channel.voipsdk.proto.Account.UserInfo;
import com.xiaomi.channel.voipsdk.proto.VeldaNo.AdvMsg;
import com.xiaomi.channel.voipsdk.proto.VeldaNo.Msg;
import com.xiaomi.channel.voipsdk.proto.VeldaNo.MsgType;
import com.xiaomi.mi_connect_sdk.api.AppConfig;
import com.xiaomi.mi_connect_sdk.api.ConnectionConfig;
import com.xiaomi.mi_connect_sdk.api.MiApp;
import com.xiaomi.mi_connect_sdk.api.MiAppCallback;
import com.xiaomi.mi_connect_sdk.api.MiConnect;
import com.xiaomi.mi_connect_sdk.api.PayloadConfig;
import com.xiaomi.mi_connect_sdk.api.ResultCode;

import okio.ByteString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class DeviceManager {
    private static final String TAG = "DeviceManager";
    static final int APP_ID = 16379;
    private static final int ROLE_ADVERTISE = 1;
    private static final int ROLE_DISCOVERY = 2;

    /**
     * Created eagerly when the class is first initialized, so the constructor's AppRuntime context
     * lookup and SDK app creation run at that moment; reading the compile-time constant APP_ID
     * from elsewhere does not trigger this.
     */
    public static DeviceManager instance = new DeviceManager();

    /**
     * Raw SDK app; proxyApp delegates to it only after its own account, connection and role
     * checks.
     */
    public MiApp miApp;
    public MiApp proxyApp;

    /**
     * Guarded by its own monitor. Every dispatch iterates a snapshot array, so a listener that
     * calls addCallback during dispatch (the lock is reentrant on the same thread) cannot disturb
     * the loop in progress.
     */
    public final ArrayList<MiAppCallback> callbacks = new ArrayList<>();
    /**
     * The single callback handed to the SDK. Each handler logs, updates this manager's state, then
     * fans out to callbacks; doing state first means listeners already see the change.
     */
    public MiAppCallback dispatcher = new MiAppCallback() {
        @Override
        public void onDiscoveryResult(int appId, int code) {
            LogUtil.d(TAG, "onDiscoveryResult, appId = " + appId + ", code = " + ResultCode.fromInt(code).name());

            synchronized (callbacks) {
                for (MiAppCallback listener : callbacks.toArray(new MiAppCallback[0])) {
                    listener.onDiscoveryResult(appId, code);
                }
            }
        }

        @Override
        public void onEndpointFound(int appId, int endpointId, String endpointInfo, byte[] msg) {
            LogUtil.d(TAG, "onEndpointFound, appId = " + appId
                    + ", endpointId = " + endpointId
                    + ", endpointInfo = " + endpointInfo
                    + ", msg = " + Arrays.toString(msg));

            // The scan record is cached and the endpoint marked found for any app id; only the
            // advertising-data parse below is limited to APP_ID.
            ScanDevice scanDevice = ScanDevice.fromJson(endpointInfo);
            endpointInfos.put(endpointId, scanDevice);
            foundEndpoints.add(endpointId);

            if (appId == APP_ID) {
                try {
                    // msg is the peer's advertising data, which startAdvertising fills with an
                    // AdvMsg. A uuid of 0 counts as no identity, so nothing is cached. The mid
                    // arrives XOR-encoded by the sender's buildLocalUserInfo, and xorMid undoes
                    // it.
                    AdvMsg adv = AdvMsg.parseFrom(msg);
                    LogUtil.d(TAG, "advMsg = " + adv);
                    if (adv.hasUserInfo() && adv.getUserInfo().getUuid() != 0) {
                        // 保存到内部的缓存
                        CallParticipant userinfo = CallParticipant.fromProto(adv.getUserInfo());
                        userinfo.miId = instance.xorMid(adv.getUserInfo().getMid());
                        userInfos.put(endpointId, userinfo);
                        // Reverse index from uuid to endpoint; a later endpoint advertising the
                        // same uuid overwrites the earlier mapping.
                        endpointIdByUuid.put(adv.getUserInfo().getUuid(), endpointId);
                    }
                } catch (Exception e) {
                    // Parse failures are only printed; listeners below are still notified and
                    // simply find no cached user for this endpoint.
                    e.printStackTrace();
                }
            }

            synchronized (callbacks) {
                for (MiAppCallback listener : callbacks.toArray(new MiAppCallback[0])) {
                    listener.onEndpointFound(appId, endpointId, endpointInfo, msg);
                }
            }
        }

        @Override
        public void onEndpointLost(int appId, int endpointId, String endpointInfo) {
            LogUtil.d(TAG, "onEndpointLost, appId = " + appId
                    + ", endpointId = " + endpointId
                    + ", endpointInfo = " + endpointInfo);

            // Only the found flag is cleared; userInfos and endpointInfos keep the entry, which
            // VeldaNoCallback.onEndpointLost relies on to report the lost user's uuid. Those maps
            // are cleared only on service error or unbind.
            foundEndpoints.remove(endpointId);

            synchronized (callbacks) {
                for (MiAppCallback listener : callbacks.toArray(new MiAppCallback[0])) {
                    listener.onEndpointLost(appId, endpointId, endpointInfo);
                }
            }
        }

        @Override
        public void onPayloadReceived(int appId, int endpointId, byte[] msg) {
            LogUtil.d(TAG, "onPayloadReceived, appId = " + appId
                    + ", endpointId = " + endpointId
                    + ", msg = " + Arrays.toString(msg));

            if (appId == APP_ID) {
                try {
                    // Payloads are expected to be a Msg envelope; only TYPE_ID carries a UserInfo,
                    // which the connecting side sends from onConnectionInitiated. Other types are
                    // just forwarded to listeners.
                    Msg m = Msg.parseFrom(msg);

                    if (m.getType() == MsgType.TYPE_ID) {
                        UserInfo userinfo = UserInfo.parseFrom(m.getData().toByteArray());
                        if (userinfo.getUuid() != 0) {
                            // 保存到内部的缓存
                            CallParticipant userinfoX = CallParticipant.fromProto(userinfo);
                            userinfoX.miId = instance.xorMid(userinfo.getMid());
                            userInfos.put(endpointId, userinfoX);
                            endpointIdByUuid.put(userinfo.getUuid(), endpointId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            synchronized (callbacks) {
                for (MiAppCallback listener : callbacks.toArray(new MiAppCallback[0])) {
                    listener.onPayloadReceived(appId, endpointId, msg);
                }
            }
        }

        @Override
        public void onAdvertingResult(int appId, int code) {
            LogUtil.d(TAG, "onAdvertingResult, appId = " + appId
                    + ", code = " + ResultCode.fromInt(code).name());

            synchronized (callbacks) {
                for (MiAppCallback listener : callbacks.toArray(new MiAppCallback[0])) {
                    listener.onAdvertingResult(appId, code);
                }
            }
        }

        @Override
        public void onPayloadSentResult(int appId, int endpointId, int code) {
            LogUtil.d(TAG, "onPayloadSentResult, appId = " + appId
                    + ", endpointId = " + endpointId
                    + ", code = " + ResultCode.fromInt(code).name());

            synchronized (callbacks) {
                for (MiAppCallback listener : callbacks.toArray(new MiAppCallback[0])) {
                    listener.onPayloadSentResult(appId, endpointId, code);
                }
            }
        }

        @Override
        public void onConnectionInitiated(int appId, int endpointId, String endpointInfo, byte[] appCompNum, byte[] appCommData) {
            LogUtil.d(TAG, "onConnectionInitiated, appId = " + appId
                    + ", endpointId = " + endpointId
                    + ", endpointInfo = " + endpointInfo
                    + ", appCompNum = " + Arrays.toString(appCompNum)
                    + ", appCommData = " + Arrays.toString(appCommData));

            // Only a non-empty info string replaces the cached scan record, so the record saved
            // during discovery survives an empty one.
            if (!TextUtils.isEmpty(endpointInfo)) {
                ScanDevice scanDevice = ScanDevice.fromJson(endpointInfo);
                endpointInfos.put(endpointId, scanDevice);
            }

            // Marked connected before the role branch because proxyApp.sendPayload drops sends to
            // endpoints not in connectedEndpoints.
            connectedEndpoints.add(endpointId);

            // 根据连接双方的角色号进行不同的操作
            Integer role = endpointRoles.get(endpointId);
            if (role == null) {
                // 未主动发起连接, 记为 advertising 方
                endpointRoles.put(endpointId, ROLE_ADVERTISE);
            } else if (role == ROLE_ADVERTISE) {
                // advertising 方无需操作
            } else {
                // 发起方发送自己的身份信息
                Msg m = new Msg.Builder()
                        .setType(MsgType.TYPE_ID)
                        .setData(ByteString.of(userInfoOf(DeviceManager.this).toByteArray()))
                        .build();
                // Example: device A called requestConnection, so its role is ROLE_DISCOVERY and it
                // sends its UserInfo here; device B had no stored role, records ROLE_ADVERTISE,
                // and caches A when the TYPE_ID payload reaches onPayloadReceived.
                PayloadConfig payload = new PayloadConfig();
                payload.setEndPointId(endpointId);
                payload.setPayload(m.toByteArray());
                proxyApp.sendPayload(payload);
            }

            synchronized (callbacks) {
                for (MiAppCallback listener : callbacks.toArray(new MiAppCallback[0])) {
                    listener.onConnectionInitiated(appId, endpointId, endpointInfo, appCompNum, appCommData);
                }
            }
        }

        @Override
        public void onConnectionResult(int appId, int endpointId, String endpointInfo, int code) {
            LogUtil.d(TAG, "onConnectionResult, appId = " + appId
                    + ", endpointId = " + endpointId
                    + ", endpointInfo = " + endpointInfo
                    + ", code = " + ResultCode.fromInt(code).name());

            if (!TextUtils.isEmpty(endpointInfo)) {
                ScanDevice scanDevice = ScanDevice.fromJson(endpointInfo);
                endpointInfos.put(endpointId, scanDevice);
            }

            // A failed result drops the role too, so requestConnection's already-connecting guard
            // lets the caller retry.
            if (ResultCode.fromInt(code) == ResultCode.GENERAL_SUCCESS) {
                connectedEndpoints.add(endpointId);
            } else {
                connectedEndpoints.remove(endpointId);
                endpointRoles.remove(endpointId);
            }

            synchronized (callbacks) {
                for (MiAppCallback listener : callbacks.toArray(new MiAppCallback[0])) {
                    listener.onConnectionResult(appId, endpointId, endpointInfo, code);
                }
            }
        }

        @Override
        public void onDisconnection(int appId, int endpointId) {
            LogUtil.d(TAG, "onDisconnection, appId = " + appId
                    + ", endpointId = " + endpointId);

            // Clearing both the connected flag and the role frees the endpoint for a fresh
            // requestConnection.
            connectedEndpoints.remove(endpointId);
            endpointRoles.remove(endpointId);

            synchronized (callbacks) {
                for (MiAppCallback listener : callbacks.toArray(new MiAppCallback[0])) {
                    listener.onDisconnection(appId, endpointId);
                }
            }
        }

        @Override
        public void onServiceError(int appId) {
            LogUtil.d(TAG, "onServiceError, appId = " + appId);
            // Service error and unbind wipe every cache and set alike, so after a rebind discovery
            // must repopulate them from scratch.
            serviceBound = false;
            foundEndpoints.clear();
            connectedEndpoints.clear();
            endpointRoles.clear();
            endpointInfos.clear();
            userInfos.clear();
            endpointIdByUuid.clear();

            synchronized (callbacks) {
                for (MiAppCallback listener : callbacks.toArray(new MiAppCallback[0])) {
                    listener.onServiceError(appId);
                }
            }
        }

        @Override
        public void onServiceBind() {
            LogUtil.d(TAG, "onServiceBind");
            serviceBound = true;

            synchronized (callbacks) {
                for (MiAppCallback listener : callbacks.toArray(new MiAppCallback[0])) {
                    listener.onServiceBind();
                }
            }
        }

        @Override
        public void onServiceUnbind() {
            LogUtil.d(TAG, "onServiceUnbind");
            serviceBound = false;
            foundEndpoints.clear();
            connectedEndpoints.clear();
            endpointRoles.clear();
            endpointInfos.clear();
            userInfos.clear();
            endpointIdByUuid.clear();

            synchronized (callbacks) {
                for (MiAppCallback listener : callbacks.toArray(new MiAppCallback[0])) {
                    listener.onServiceUnbind();
                }
            }
        }
    };

    /**
     * Null is ignored. Duplicates are not checked, so adding the same callback twice makes it
     * receive every event twice.
     */
    public void addCallback(MiAppCallback callback) {
        if (callback == null)
            return;

        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    public boolean serviceBound;
    /**
     * Peer identity per endpoint, filled from advertising data or TYPE_ID payloads and read by
     * VeldaNoCallback.
     */
    public HashMap<Integer, CallParticipant> userInfos = new HashMap<>();
    public HashMap<Long, Integer> endpointIdByUuid = new HashMap<>();

    /**
     * Parsed endpointInfo per endpoint. foundEndpoints tracks what discovery currently sees,
     * connectedEndpoints what is linked, and endpointRoles which side this device played
     * (ROLE_ADVERTISE or ROLE_DISCOVERY) on each link.
     */
    public HashMap<Integer, ScanDevice> endpointInfos = new HashMap<>();
    public HashSet<Integer> foundEndpoints = new HashSet<>();
    public HashSet<Integer> connectedEndpoints = new HashSet<>();
    public HashMap<Integer, Integer> endpointRoles = new HashMap<>();


    /**
     * Uses the same constant buildLocalUserInfo applies, and XOR with one constant is its own
     * inverse, so xorMid(xorMid(m)) == m; for example 0 maps to 0x17833a and back to 0.
     */
    public long xorMid(long mid) {
        return mid ^ 0x17833a;
    }

    /**
     * Returns a copy, so callers can iterate while the dispatcher adds or removes endpoints.
     */
    public ArrayList<Integer> getFoundEndpoints() {
        return new ArrayList<>(foundEndpoints);
    }

    public DeviceManager() {
        // dispatcher is an instance field initialized before the constructor body runs, so the SDK
        // receives a non-null callback.
        miApp = MiConnect.newApp(AppRuntime.getInstance().getContext(), dispatcher, APP_ID);
        // 对 miApp 的代理, 维护连接状态与角色
        proxyApp = new MiApp() {

            @Override
            public byte[] deviceInfoIDM() {
                return miApp.deviceInfoIDM();
            }

            @Override
            public byte[] getIdHash() {
                return miApp.getIdHash();
            }

            @Override
            public void startDiscovery(AppConfig config) {
                // Without a logged-in account it returns before calling the SDK, so no discovery
                // starts.
                if (!AccountManager2.getInstance().isLoggedIn()) {
                    LogUtil.e(TAG, "startAdvertising but no account");
                    return;
                }

                // The caller's config is ignored; discovery always uses the fixed discovery role
                // and these type settings, with no advertising data.
                AppConfig cfg = new AppConfig.Builder()
                        .roleType(ROLE_DISCOVERY)
                        .commDataType(4)
                        .commType(2)
                        .discType(2)
                        .build();

                LogUtil.d(TAG, "startDiscovery, discType = " + cfg.getDiscType()
                        + ", commType = " + cfg.getAppCommType()
                        + ", commDataType = " + cfg.getAppCommDataType()
                        + ", role = " + cfg.getAppRoleType()
                        + ", advData = " + Arrays.toString(cfg.getAdvData()));

                miApp.startDiscovery(cfg);
            }

            @Override
            public void startAdvertising(AppConfig config) {
                if (!AccountManager2.getInstance().isLoggedIn()) {
                    LogUtil.e(TAG, "startAdvertising but no account");
                    return;
                }

                // Advertising data carries the local UserInfo so discoverers can identify this
                // user without connecting. It is built at call time, so an account change takes
                // effect only on the next startAdvertising.
                AdvMsg adv = new AdvMsg.Builder()
                        .setUserInfo(userInfoOf(DeviceManager.this))
                        .setVersion(1)
                        .build();

                AppConfig cfg = new AppConfig.Builder()
                        .roleType(ROLE_ADVERTISE)
                        .commDataType(4)
                        .commType(2)
                        .discType(2)
                        .advData(adv.toByteArray())
                        .build();

                LogUtil.d(TAG, "startAdvertising, discType = " + cfg.getDiscType()
                        + ", commType = " + cfg.getAppCommType()
                        + ", commDataType = " + cfg.getAppCommDataType()
                        + ", role = " + cfg.getAppRoleType()
                        + ", advData = " + Arrays.toString(cfg.getAdvData()));

                miApp.startAdvertising(cfg);
            }

            @Override
            public void stopDiscovery() {
                LogUtil.d(TAG, "stopDiscovery");
                miApp.stopDiscovery();
            }

            @Override
            public void stopAdvertising() {
                LogUtil.d(TAG, "stopAdvertising");
                miApp.stopAdvertising();
            }

            @Override
            public void acceptConnection(ConnectionConfig config) {
                // The SDK is never asked to accept; the incoming side is recorded as advertiser in
                // onConnectionInitiated instead.
                LogUtil.w(TAG, "no need to call accept connection");
                return;
            }

            @Override
            public void rejectConnection(ConnectionConfig config) {
                LogUtil.w(TAG, "rejectConnection, redirected to disconnectFromEndPoint");
                // Rejection reuses disconnect, so it does nothing for an endpoint not yet in
                // connectedEndpoints.
                disconnectFromEndPoint(config);
            }

            @Override
            public void requestConnection(ConnectionConfig config) {
                // Two guards: a live connection, or any stored role, which exists from this call
                // until a failed onConnectionResult or a disconnect clears it. The role is stored
                // before the SDK call so onConnectionInitiated finds ROLE_DISCOVERY and sends the
                // local identity.
                if (connectedEndpoints.contains(config.getEndPointId())) {
                    LogUtil.e(TAG, "request connection but already connected");
                    return;
                }

                if (endpointRoles.get(config.getEndPointId()) != null) {
                    LogUtil.e(TAG, "request connection but already connecting");
                    return;
                }

                config.setRoleType(ROLE_DISCOVERY);
                endpointRoles.put(config.getEndPointId(), ROLE_DISCOVERY);

                LogUtil.d(TAG, "requestConnection, endpointId = " + config.getEndPointId()
                        + ", role = " + config.getRoleType()
                        + ", commData = " + Arrays.toString(config.getCommData()));

                miApp.requestConnection(config);
            }

            @Override
            public void disconnectFromEndPoint(ConnectionConfig config) {
                if (!connectedEndpoints.contains(config.getEndPointId())) {
                    LogUtil.w(TAG, "disconnect but not connected");
                    return;
                }

                // The SDK config needs the role this device had on that link; with no stored role
                // the call is dropped. The role is removed at once, but the endpoint stays in
                // connectedEndpoints until onDisconnection arrives.
                Integer role = endpointRoles.get(config.getEndPointId());
                if (role != null) {
                    config.setRoleType(role);
                    LogUtil.d(TAG, "disconnectFromEndPoint, endpointId = " + config.getEndPointId()
                            + ", role = " + config.getRoleType());
                    miApp.disconnectFromEndPoint(config);
                    endpointRoles.remove(config.getEndPointId());
                } else {
                    LogUtil.w(TAG, "disconnect but no role found");
                }
            }

            @Override
            public void sendPayload(PayloadConfig config) {
                if (!connectedEndpoints.contains(config.getEndPointId())) {
                    LogUtil.w(TAG, "sendPayload but not connected");
                    return;
                }

                // Same role stamping as disconnect; sends to unconnected or role-less endpoints
                // are logged and dropped without reaching the SDK.
                Integer role = endpointRoles.get(config.getEndPointId());
                if (role != null) {
                    config.setRoleType(role);
                    LogUtil.d(TAG, "sendPayload, endpointId = " + config.getEndPointId()
                            + ", role = " + config.getRoleType()
                            + ", msg = " + Arrays.toString(config.getPayload()));
                    miApp.sendPayload(config);
                } else {
                    LogUtil.w(TAG, "sendPayload but no role found");
                }
            }
        };
        // Passes discovery results on to the app's listeners (AppRuntime.getVeldaNoListener()).
        addCallback(new VeldaNoCallback());
    }

    /**
     * Reads the current account on each call, so the uuid, XOR-encoded mid and device type reflect
     * whoever is logged in at that moment.
     */
    public final UserInfo buildLocalUserInfo() {
        DeviceInfo deviceInfo = new DeviceInfo.Builder()
                .setDeviceType(MyUserInfoManager.instance.getDeviceType())
                .build();

        return new UserInfo.Builder()
                .setUuid(MyUserInfoManager.instance.getAccountUuid())
                .setMid(MyUserInfoManager.instance.getAccountXiaomiId() ^ 0x17833aL)
                .setDevice(deviceInfo)
                .build();
    }

    /**
     * Static helper called from the anonymous classes, which pass DeviceManager.this explicitly.
     */
    public static UserInfo userInfoOf(DeviceManager that) {
        return that.buildLocalUserInfo();
    }
}
