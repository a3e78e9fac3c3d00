// Stand-in for the Xiaomi account SDK's device id source (not served): the app's own hashed id,
// app.utils.CommonUtils.getDeviceId (MD5 of IMEI plus MAC).
package app.deviceid;

import android.content.Context;

import app.utils.CommonUtils;

public class DeviceIdUtil {

    public String getDeviceId(Context context) {
        return CommonUtils.getDeviceId(context);
    }
}
