// Stand-in for the MiConnect SDK's app callback (SDK not served): what the nearby-connection service
// reports to an app.
package com.xiaomi.mi_connect_sdk.api;

public interface MiAppCallback {

    void onDiscoveryResult(int appId, int code);

    void onEndpointFound(int appId, int endpointId, String endpointInfo, byte[] msg);

    void onEndpointLost(int appId, int endpointId, String endpointInfo);

    void onPayloadReceived(int appId, int endpointId, byte[] msg);

    void onAdvertingResult(int appId, int code);

    void onPayloadSentResult(int appId, int endpointId, int code);

    void onConnectionInitiated(int appId, int endpointId, String endpointInfo, byte[] appCompNum, byte[] appCommData);

    void onConnectionResult(int appId, int endpointId, String endpointInfo, int code);

    void onDisconnection(int appId, int endpointId);

    void onServiceError(int appId);

    void onServiceBind();

    void onServiceUnbind();
}
