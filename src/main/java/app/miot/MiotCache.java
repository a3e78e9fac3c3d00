/*
 * Holds the signed-in user's smart-home devices, keyed by device id, and tags each one with its
 * room. loadDeviceInfo fetches a "xiaomiio" service token, posts a device-info request, and hands
 * the reply to DeviceListCallback. That callback fills deviceMap and then calls loadRoomInfo with
 * the same token, and the room reply writes room names onto the cached device objects. Both
 * requests carry the same user id, service token and security key.
 */
package app.miot;

import passport.account.AccountManagerWrapper;
import passport.token.ServiceToken;
import app.call.AppRuntime;
import net.Http;
import app.log.Logger;
import app.rxutil.RxUtils;

import androidx.annotation.NonNull;

import app.voip.core.AccountManagerImpl;

import com.google.gson.Gson;
import com.xiaomi.mitime.App;
import com.xiaomi.mitime.miot.model.MiotDeviceInfo;
import com.xiaomi.mitime.miot.model.RoomRspResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MiotCache {
    public Map<String, MiotDeviceInfo> deviceMap;

    private MiotCache() {
    }

    /**
     * The instance is created when Holder is first used, and the private constructor keeps other
     * classes from making their own.
     */
    static public class Holder {
        static public MiotCache INSTANCE = new MiotCache();
    }

    /**
     * Must run after deviceMap is filled, because the reply handler reads it without a null check;
     * DeviceListCallback keeps that order.
     */
    public final void loadRoomInfo(@NonNull ServiceToken tokenInfo) {
        Http.Request request = new Http.Request();
        request.userId = String.valueOf(((AccountManagerImpl) AppRuntime.getInstance().accountManager).getXiaomiId());
        request.serviceToken = tokenInfo.serviceToken;
        request.securityKey = tokenInfo.securityKey;
        request.method = "POST";
        request.path = "/v2/homeroom/gethome";

        Http.send(App.instance, request, new Http.Callback() {
            @Override
            public void onSuccess(String data) {
                Logger.d("MiotCache", "get room info success: " + data);
                Gson gson = new Gson();
                RoomRspResult rspResult = null;
                try {
                    rspResult = gson.fromJson(data, RoomRspResult.class);
                } catch (Throwable ignored) {}
                String msg;
                if (rspResult == null) {
                    msg = "getRoomInfo rspResult == null";
                } else if (rspResult.getCode() != 0) {
                    msg = "getRoomInfo return code is " + rspResult.getCode() + ", msg is " + rspResult.getMessage();
                } else if (rspResult.getResult() == null) {
                    msg = "getRoomInfo rspResult.getResult() == null";
                } else {
                    Map<String, List<String>> roomMap = rspResult.getResult().getRoomMap();
                    if (roomMap != null) {
                        // A missing room list is only logged, and room names are still taken from
                        // roomMap.
                        if (rspResult.getResult().getList() == null) {
                            Logger.e("MiotCache", "getRoomInfo room list == null");
                        }
                        // Each roomMap key is used as the room name, and its value lists device
                        // ids. For {"Kitchen": ["d1", "d9"]} with only d1 cached, d1 gets the room
                        // name Kitchen and d9 is skipped.
                        for (Map.Entry<String, List<String>> roomInfo : roomMap.entrySet()) {
                            for (String deviceId : roomInfo.getValue()) {
                                MiotDeviceInfo miotDeviceInfo = deviceMap.get(deviceId);
                                if (miotDeviceInfo == null) {
                                    continue;
                                }
                                miotDeviceInfo.setRoomName(roomInfo.getKey());
                            }
                        }
                        return;
                    } else {
                        msg = "getRoomInfo roomMap == null";
                    }
                }
                Logger.e("MiotCache", msg);
            }

            @Override
            public void onFailure(String msg) {
                Logger.e("MiotCache", "get room info, error info: " + msg);
            }
        });
    }

    public void loadDeviceInfo() {
        RxUtils.runOnBackground(() -> {
            // Asks for the token with a 500 ms limit; a null result ends the load without sending
            // any request.
            ServiceToken tokenInfo = AccountManagerWrapper.getInstance(App.instance).
                    getServiceToken(App.instance, "xiaomiio").getResult(500, TimeUnit.MILLISECONDS);
            if (tokenInfo == null) {
                Logger.e("MiotCache", "serviceTokenResult == null");
                return;
            }

            Http.Request request = new Http.Request();
            request.userId = String.valueOf(((AccountManagerImpl) AppRuntime.getInstance().accountManager).getXiaomiId());
            request.serviceToken = tokenInfo.serviceToken;
            request.securityKey = tokenInfo.securityKey;
            request.method = "POST";
            request.path = "/v2/device/deviceinfo";
            JSONObject jsonBody = new JSONObject();
            try {
                // Asks the server to include icons and room ids in each device entry.
                jsonBody.put("get_icon", true);
                jsonBody.put("get_room_id", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.body = jsonBody;

            Http.send(App.instance, request, new DeviceListCallback(this, tokenInfo));
        });
    }
}
