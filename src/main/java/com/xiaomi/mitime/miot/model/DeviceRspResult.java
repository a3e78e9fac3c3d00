/*
 * Plain holder for the device-list reply; the getters return the fields untouched, so result or
 * its list stays null unless the parser fills them in.
 */
package com.xiaomi.mitime.miot.model;

import java.util.List;

/**
 * Reply of the MIoT cloud's device list (/v2/device/deviceinfo): {code, message, result:{list}}.
 */
public class DeviceRspResult {
    public int code;
    public String message;
    public Result result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        public List<MiotDeviceInfo> list;

        public List<MiotDeviceInfo> getList() {
            return list;
        }
    }
}
