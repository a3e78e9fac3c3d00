package com.xiaomi.mi_connect_sdk.api;

/**
 * Abstracted discovery type:<br>
 * MC_DISC_TYPE_BONJOUR: Switch the underlying transport to bonjour-based Wi-Fi communication.
 * MC_DISC_TYPE_BT: Switch the underlying transport to Bluetooth communication.
 * MC_DISC_TYPE_NFC: Switch the underlying transport to NFC communication. NFC alone is not a fully
 *   functional option. It must be used with another communication protocol.
 * MC_DISC_TYPE_IDB: Switch underlying transport to IDBroadcast communication.
 */
public final class AppDiscType {
    /**
     * none SDK.
     */
    public static final int MC_DISC_TYPE_NONE = 0;
    /**
     * Bluetooth SDK.
     */
    public static final int MC_DISC_TYPE_BT = 1;
    /**
     * IP SDK.
     */
    public static final int MC_DISC_TYPE_IP_BONJOUR = 2;
    /**
     * NFC SDK.
     */
    public static final int MC_DISC_TYPE_NFC = 4;
    /**
     * IDBroadcast SDK.
     */
    public static final int MC_DISC_TYPE_IDB = 8;
}
