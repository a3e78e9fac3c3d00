// Stand-in for the DrariRo long-connection SDK (not served): the app's own in-process connection, as a
// static API over one DrariRoConnection (see there for how it reaches the backend stand-in).
package com.mi.drariro.sdk.client;

import com.mi.drariro.sdk.aidl.PacketData;

public final class DrariRoClient {
    private static final DrariRoConnection sConnection = new DrariRoConnection("DrariRoClient");

    private DrariRoClient() {
    }

    public static DrariRoConnection getConnection() {
        return sConnection;
    }

    /**
     * Also reports the client core as up (onServiceConnected) to the new observer.
     */
    public static void setDrariroStateObserver(DrariRoObserver observer) {
        sConnection.setDrariroStateObserver(observer);
        if (observer != null) {
            sConnection.notifyServiceConnected();
        }
    }

    public static void setEventListener(IEventListener listener) {
        sConnection.setEventListener(listener);
    }

    public static void setPacketListener(IPacketListener listener) {
        sConnection.setPacketListener(listener);
    }

    public static void init(String userId, String serviceToken, String securityKey, Object extra, boolean initSocket) {
        sConnection.init(userId, serviceToken, securityKey, extra, initSocket);
    }

    public static void enableConnectModeManual(boolean manual) {
        sConnection.enableConnectModeManual(manual);
    }

    /**
     * Logs out and closes the connection; it stays down until init is called again.
     */
    public static void disconnect() {
        sConnection.disconnect();
    }

    public static int getDrariRoConnectState() {
        return sConnection.getDrariRoConnectState();
    }

    public static boolean isDrariRoLogined() {
        return sConnection.isDrariRoLogined();
    }

    public static void setDrariroLogLevel(int level) {
        sConnection.setDrariroLogLevel(level);
    }

    public static void sendAsync(PacketData packet, int timeoutMs) {
        sConnection.sendAsync(packet, timeoutMs);
    }

    public static void sendAsync(PacketData packet) {
        sConnection.sendAsync(packet);
    }

    public static PacketData sendSync(PacketData packet, int timeoutMs) {
        return sConnection.sendSync(packet, timeoutMs);
    }
}
