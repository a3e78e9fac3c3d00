// Stand-in for the MiConnect SDK's result codes (SDK not served): the codes its callbacks carry.
package com.xiaomi.mi_connect_sdk.api;

public enum ResultCode {
    GENERAL_SUCCESS(0),
    START_ADVERTISING_SUCCESS(1),
    START_ADVERTISING_ERROR(2),
    STOP_ADVERTISING_SUCCESS(3),
    STOP_ADVERTIDING_ERROR(4),
    START_DISCOVERY_SUCCESS(5),
    START_DISCOVERY_ERROR(6),
    STOP_DISCOVERY_SUCCESS(7),
    STOP_DISCOVERY_ERROR(8),
    ALREADY_DISCOVERY(9),
    SEND_PAYLOAD_SUCCESS(10),
    SEND_PAYLOAD_ERROR(11),
    REQUEST_CONNECTION_SUCCESS(12),
    REQUEST_CONNECTION_ERROR(13),
    ACCEPT_CONNECTION_SUCCESS(14),
    REJECT_CONNECTION_SUCCESS(15),
    DISCONNECT_FROM_END_POINT_SUCCESS(16),
    GENERAL_ERROR(-1),
    /**
     * A code this list does not know.
     */
    UNKNOWN(-2);

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ResultCode fromInt(int code) {
        for (ResultCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
