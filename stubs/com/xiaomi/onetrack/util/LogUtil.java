// Stand-in for the OneTrack analytics SDK internals (not served): its log switch and log call.
package com.xiaomi.onetrack.util;

import android.util.Log;

public class LogUtil {

    public static boolean debugMode = false;

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
