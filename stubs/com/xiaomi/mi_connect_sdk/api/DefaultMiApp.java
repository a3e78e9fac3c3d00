// Stand-in for the MiConnect SDK's app (SDK not served; the real one talks to the MiConnect system
// service): advertises, discovers, connects and sends payloads among the devices NearbyRegistry
// holds in this process, and answers through MiAppCallback as the SDK does, posted on the main
// thread.
package com.xiaomi.mi_connect_sdk.api;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class DefaultMiApp implements MiApp, InnerMiApp {

    public final Context context;
    public final MiAppCallback callback;
    public final int appId;
    public final NearbyRegistry.Endpoint endpoint;
    private volatile boolean destroyed;

    public DefaultMiApp(Context context, MiAppCallback callback, int appLayerId) {
        this.context = context;
        this.callback = callback;
        this.appId = appLayerId;
        this.endpoint = NearbyRegistry.register(appLayerId, this);
        if (NearbyRegistry.serviceAvailable) {
            NearbyRegistry.post(callback::onServiceBind);
        } else {
            NearbyRegistry.post(() -> callback.onServiceError(appId));
        }
    }

    /**
     * Sets what this device reports about itself (json: name, commType, wifiMac, ...).
     */
    public void setEndpointInfo(String endpointInfo) {
        endpoint.endpointInfo = endpointInfo;
    }

    @Override
    public byte[] getIdHash() {
        return ByteBuffer.allocate(4).putInt(endpoint.id).array();
    }

    @Override
    public byte[] deviceInfoIDM() {
        return endpoint.endpointInfo.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * False (after answering onServiceError) when the service is missing or the app was destroyed.
     */
    private boolean serviceUp() {
        if (!NearbyRegistry.serviceAvailable || destroyed) {
            NearbyRegistry.post(() -> callback.onServiceError(appId));
            return false;
        }
        return true;
    }

    @Override
    public void startAdvertising(AppConfig appConfig) {
        if (!serviceUp()) {
            return;
        }
        endpoint.advData = appConfig != null ? appConfig.getAdvData() : null;
        endpoint.advertising = true;
        NearbyRegistry.post(() -> callback.onAdvertingResult(appId, ResultCode.START_ADVERTISING_SUCCESS.getCode()));
        NearbyRegistry.announce(endpoint);
    }

    @Override
    public void stopAdvertising() {
        if (!serviceUp()) {
            return;
        }
        if (!endpoint.advertising) {
            NearbyRegistry.post(() -> callback.onAdvertingResult(appId, ResultCode.STOP_ADVERTIDING_ERROR.getCode()));
            return;
        }
        NearbyRegistry.post(() -> callback.onAdvertingResult(appId, ResultCode.STOP_ADVERTISING_SUCCESS.getCode()));
        for (NearbyRegistry.Endpoint other : NearbyRegistry.snapshot()) {
            if (other != endpoint && other.app != null && other.discovering && other.appId == appId) {
                other.app.deliverLost(endpoint);
            }
        }
        endpoint.advertising = false;
    }

    @Override
    public void startDiscovery(AppConfig appConfig) {
        if (!serviceUp()) {
            return;
        }
        if (endpoint.discovering) {
            NearbyRegistry.post(() -> callback.onDiscoveryResult(appId, ResultCode.ALREADY_DISCOVERY.getCode()));
            return;
        }
        endpoint.discovering = true;
        NearbyRegistry.post(() -> callback.onDiscoveryResult(appId, ResultCode.START_DISCOVERY_SUCCESS.getCode()));
        for (NearbyRegistry.Endpoint other : NearbyRegistry.snapshot()) {
            if (other != endpoint && other.advertising && other.appId == appId) {
                deliverFound(other);
            }
        }
    }

    @Override
    public void stopDiscovery() {
        if (!serviceUp()) {
            return;
        }
        ResultCode result = endpoint.discovering ? ResultCode.STOP_DISCOVERY_SUCCESS : ResultCode.STOP_DISCOVERY_ERROR;
        endpoint.discovering = false;
        NearbyRegistry.post(() -> callback.onDiscoveryResult(appId, result.getCode()));
    }

    /**
     * Connects to a device in range: both sides hear onConnectionInitiated, then
     * onConnectionResult.
     */
    @Override
    public void requestConnection(ConnectionConfig connectionConfig) {
        if (!serviceUp()) {
            return;
        }
        int targetId = connectionConfig.getEndPointId();
        NearbyRegistry.Endpoint target = NearbyRegistry.find(targetId);
        if (target == null || target.appId != appId) {
            NearbyRegistry.post(() -> callback.onConnectionResult(appId, targetId, null, ResultCode.REQUEST_CONNECTION_ERROR.getCode()));
            return;
        }
        synchronized (NearbyRegistry.LOCK) {
            if (!endpoint.connections.contains(targetId)) {
                endpoint.connections.add(targetId);
            }
            if (!target.connections.contains(endpoint.id)) {
                target.connections.add(endpoint.id);
            }
        }
        String targetInfo = target.endpointInfo;
        byte[] commData = connectionConfig.getCommData();
        NearbyRegistry.post(() -> {
            callback.onConnectionInitiated(appId, targetId, targetInfo, new byte[0], commData);
            callback.onConnectionResult(appId, targetId, targetInfo, ResultCode.GENERAL_SUCCESS.getCode());
        });
        if (target.app != null) {
            DefaultMiApp peer = target.app;
            String info = endpoint.endpointInfo;
            NearbyRegistry.post(() -> {
                peer.callback.onConnectionInitiated(appId, endpoint.id, info, new byte[0], commData);
                peer.callback.onConnectionResult(appId, endpoint.id, info, ResultCode.GENERAL_SUCCESS.getCode());
            });
        }
    }

    /**
     * Connections are set up by requestConnection already; accepting confirms it.
     */
    @Override
    public void acceptConnection(ConnectionConfig connectionConfig) {
        if (!serviceUp()) {
            return;
        }
        int id = connectionConfig.getEndPointId();
        NearbyRegistry.post(() -> callback.onConnectionResult(appId, id, null, ResultCode.ACCEPT_CONNECTION_SUCCESS.getCode()));
    }

    @Override
    public void rejectConnection(ConnectionConfig connectionConfig) {
        disconnectFromEndPoint(connectionConfig);
    }

    @Override
    public void disconnectFromEndPoint(ConnectionConfig connectionConfig) {
        if (!serviceUp()) {
            return;
        }
        int targetId = connectionConfig.getEndPointId();
        NearbyRegistry.Endpoint target = NearbyRegistry.find(targetId);
        boolean wasConnected;
        synchronized (NearbyRegistry.LOCK) {
            wasConnected = endpoint.connections.remove((Integer) targetId);
            if (target != null) {
                target.connections.remove((Integer) endpoint.id);
            }
        }
        if (!wasConnected) {
            return;
        }
        deliverDisconnection(targetId);
        if (target != null && target.app != null) {
            target.app.deliverDisconnection(endpoint.id);
        }
    }

    /**
     * Delivers the payload to a connected device; the sender hears onPayloadSentResult.
     */
    @Override
    public void sendPayload(PayloadConfig payloadConfig) {
        if (!serviceUp()) {
            return;
        }
        int targetId = payloadConfig.getEndPointId();
        NearbyRegistry.Endpoint target = NearbyRegistry.find(targetId);
        boolean connected;
        synchronized (NearbyRegistry.LOCK) {
            connected = target != null && endpoint.connections.contains(targetId);
        }
        if (!connected) {
            NearbyRegistry.post(() -> callback.onPayloadSentResult(appId, targetId, ResultCode.SEND_PAYLOAD_ERROR.getCode()));
            return;
        }
        byte[] payload = payloadConfig.getPayload();
        synchronized (NearbyRegistry.LOCK) {
            target.receivedPayloads.add(payload);
        }
        if (target.app != null) {
            DefaultMiApp peer = target.app;
            NearbyRegistry.post(() -> peer.callback.onPayloadReceived(appId, endpoint.id, payload));
        }
        NearbyRegistry.post(() -> callback.onPayloadSentResult(appId, targetId, ResultCode.SEND_PAYLOAD_SUCCESS.getCode()));
    }

    @Override
    public void destroy(int appLayerId) {
        if (destroyed) {
            return;
        }
        destroyed = true;
        NearbyRegistry.unregister(endpoint);
        endpoint.advertising = false;
        endpoint.discovering = false;
        NearbyRegistry.post(callback::onServiceUnbind);
    }

    void deliverFound(NearbyRegistry.Endpoint other) {
        String info = other.endpointInfo;
        byte[] advData = other.advData;
        NearbyRegistry.post(() -> callback.onEndpointFound(appId, other.id, info, advData));
    }

    void deliverLost(NearbyRegistry.Endpoint other) {
        String info = other.endpointInfo;
        NearbyRegistry.post(() -> callback.onEndpointLost(appId, other.id, info));
    }

    void deliverDisconnection(int otherId) {
        NearbyRegistry.post(() -> callback.onDisconnection(appId, otherId));
    }
}
