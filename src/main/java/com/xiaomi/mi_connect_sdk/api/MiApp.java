package com.xiaomi.mi_connect_sdk.api;

/**
 * APP
 */
public interface MiApp {

    /**
     * get idHash for broadcast
     * @return {@code byte[]} idHash
     */
    public byte[] getIdHash();

    /**
     * get device info of IDM
     * @return {@code byte[]} IDM byte[]
     */
    public byte[] deviceInfoIDM();

    /**
     * Starts to broadcast app info.
     * @param appConfig {@link AppConfig}
     */
    public void startAdvertising(AppConfig appConfig);

    /**
     * Starts to discover extra devices around.
     * @param appConfig {@link AppConfig}
     */
    public void startDiscovery(AppConfig appConfig);

    /**
     * Stops the broadcasting.
     */
    public void stopAdvertising();

    /**
     * Stops the discovery.
     */
    public void stopDiscovery();

    /**
     * Performs the connection request. Required if MC2 plans to be the client software end to
     * initiate the data exchange session.
     * @param connectionConfig {@link ConnectionConfig}
     */
    public void requestConnection(ConnectionConfig connectionConfig);

    /**
     * Performs the connection accept. Required if MC2 plans to be the server software end waiting
     * for the connection request and accept the request if the connection is requested by
     * a legitimated client.
     * @param connectionConfig {@link ConnectionConfig}
     */
    public void acceptConnection(ConnectionConfig connectionConfig);

    /**
     * Performs the connection reject. Required if MC2 plans to be the server software end waiting
     * for the connection request and lets the client software end know the incoming connection
     * request is rejected.
     * @param connectionConfig {@link ConnectionConfig}
     */
    public void rejectConnection(ConnectionConfig connectionConfig);

    /**
     * Disconnects the payload data exchange session with the peerEndPoint.
     * Indicate the endPoint which connection is to close.
     * @param connectionConfig {@link ConnectionConfig}
     */
    public void disconnectFromEndPoint(ConnectionConfig connectionConfig);

    /**
     * Sends the message data out to the peer endpoint.
     * @param payloadConfig {@link PayloadConfig}
     */
    public void sendPayload(PayloadConfig payloadConfig);
}
