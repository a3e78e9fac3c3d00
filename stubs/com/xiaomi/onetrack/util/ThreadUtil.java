// Stand-in for the OneTrack analytics SDK internals (not served): main-thread check.
package com.xiaomi.onetrack.util;

import android.os.Looper;

public class ThreadUtil {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
