// Stand-in for the Xiaomi account SDK's hashed device id helper (not served): reads the device id
// through the DeviceIdUtil installed in GlobalConfig (PassportUIInitProvider installs one), or a
// plain DeviceIdUtil when none is installed.
package app.deviceid;

import android.content.Context;

public class DeviceIdConfig {
    public final Context context;

    public DeviceIdConfig(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        DeviceIdUtil util = GlobalConfig.INSTANCE.deviceIdUtil;
        if (util == null) {
            util = new DeviceIdUtil();
        }
        return util.getDeviceId(context);
    }

    /** Process-wide settings of the helper. */
    public static class GlobalConfig {
        public static final GlobalConfig INSTANCE = new GlobalConfig();

        public volatile DeviceIdUtil deviceIdUtil;
    }
}
