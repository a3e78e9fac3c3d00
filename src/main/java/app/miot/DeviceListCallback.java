/*
 * Parses the device-list reply into MiotDeviceInfo entries, stores them in the cache keyed by
 * device id, and then starts the room lookup with the same token. A parse error, a non-zero code,
 * or a missing result or list is only logged and leaves the cache untouched. Room loading
 * therefore runs only after a full success.
 */
package app.miot;

import passport.token.ServiceToken;
import net.Http;
import app.log.Logger;

import com.google.gson.Gson;
import com.xiaomi.mitime.miot.model.DeviceRspResult;
import com.xiaomi.mitime.miot.model.MiotDeviceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListCallback implements Http.Callback {
    final public MiotCache cache;

    final public ServiceToken tokenInfo;

    public DeviceListCallback(MiotCache cache, ServiceToken tokenInfo) {
        this.cache = cache;
        this.tokenInfo = tokenInfo;
    }

    @Override
    public void onSuccess(String data) {
        Logger.d("MiotCache", "get device list success: " + data);
        Gson gson = new Gson();
        DeviceRspResult rspResult = null;
        try {
            // Any parse exception is swallowed here, so rspResult stays null and the first branch
            // logs it.
            rspResult = gson.fromJson(data, DeviceRspResult.class);
        } catch (Throwable ignored) {}
        String msg;
        if (rspResult == null) {
            msg = "getMiotDeviceInfo rspResult == null";
        } else if (rspResult.getCode() != 0) {
            msg = "getMiotDeviceInfo return code is " + rspResult.getCode() + ", msg is " + rspResult.getMessage();
        } else if (rspResult.getResult() == null) {
            msg = "getMiotDeviceInfo rspResult.getResult() == null ";
        } else {
            List<MiotDeviceInfo> miotDeviceInfoList = rspResult.getResult().getList();
            if (miotDeviceInfoList != null) {
                // A fresh map replaces the old one whole, so devices missing from this reply drop
                // out; if an id repeats, the last entry wins.
                Map<String, MiotDeviceInfo> deviceMap = new HashMap<>();
                for (MiotDeviceInfo miotDeviceInfo : miotDeviceInfoList) {
                    deviceMap.put(miotDeviceInfo.getDid(), miotDeviceInfo);
                }
                cache.deviceMap = deviceMap;
                // Runs only after deviceMap is assigned, because loadRoomInfo looks devices up in
                // it.
                cache.loadRoomInfo(tokenInfo);
                return;
            } else {
                msg = "getMiotDeviceInfo miotDeviceInfoList == null";
            }
        }
        Logger.e("MiotCache", msg);
    }

    @Override
    public void onFailure(String msg) {
        Logger.e("MiotCache", "get device list failed, error info: " + msg);
    }
}
