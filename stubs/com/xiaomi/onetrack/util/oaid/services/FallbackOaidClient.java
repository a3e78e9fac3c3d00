// Stand-in for the OneTrack analytics SDK internals (not served): this device has no fallback OAID
// service either, so no OAID is available.
package com.xiaomi.onetrack.util.oaid.services;

import android.content.Context;

public class FallbackOaidClient {

    public String getOaid(Context context) {
        return "";
    }
}
