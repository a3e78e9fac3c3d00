// Stand-in for the OneTrack analytics SDK internals (not served): no system identifier service, so
// there is no OAID to read.
package com.xiaomi.onetrack.util;

import android.content.Context;

public class IdentifierUtil {

    public static String getOaid(Context context) {
        return "";
    }
}
