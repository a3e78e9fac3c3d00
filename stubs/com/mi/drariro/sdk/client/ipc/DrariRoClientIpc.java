// Stand-in for the DrariRo long-connection SDK (not served): the SDK-process variant of DrariRoClient.
// There is no separate process here; every call goes to the same in-process connection as DrariRoClient.
package com.mi.drariro.sdk.client.ipc;

import com.mi.drariro.sdk.aidl.PacketData;
import com.mi.drariro.sdk.client.DrariRoClient;
import com.mi.drariro.sdk.client.DrariRoObserver;
import com.mi.drariro.sdk.client.IEventListener;
import com.mi.drariro.sdk.client.IPacketListener;

public final class DrariRoClientIpc {
    private DrariRoClientIpc() {
    }

    public static void setDrariroStateObserver(DrariRoObserver observer) {
        DrariRoClient.setDrariroStateObserver(observer);
    }

    public static void setEventListener(IEventListener listener) {
        DrariRoClient.setEventListener(listener);
    }

    public static void setPacketListener(IPacketListener listener) {
        DrariRoClient.setPacketListener(listener);
    }

    public static void init(String userId, String serviceToken, String securityKey, Object extra, boolean initSocket) {
        DrariRoClient.init(userId, serviceToken, securityKey, extra, initSocket);
    }

    public static void enableConnectModeManual(boolean manual) {
        DrariRoClient.enableConnectModeManual(manual);
    }

    public static void disconnect() {
        DrariRoClient.disconnect();
    }

    public static int getDrariRoConnectState() {
        return DrariRoClient.getDrariRoConnectState();
    }

    public static boolean isDrariRoLogined() {
        return DrariRoClient.isDrariRoLogined();
    }

    public static void setDrariroLogLevel(int level) {
        DrariRoClient.setDrariroLogLevel(level);
    }

    public static void sendAsync(PacketData packet, int timeoutMs) {
        DrariRoClient.sendAsync(packet, timeoutMs);
    }

    public static void sendAsync(PacketData packet) {
        DrariRoClient.sendAsync(packet);
    }

    public static PacketData sendSync(PacketData packet, int timeoutMs) {
        return DrariRoClient.sendSync(packet, timeoutMs);
    }
}
