// Stand-in for the OneTrack analytics SDK internals (not served): this device has no system
// identifier service.
package com.xiaomi.onetrack.util;

public class DeviceUtil {

    public static boolean isIdentifierSupported() {
        return false;
    }
}
