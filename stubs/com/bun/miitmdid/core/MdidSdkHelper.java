// Stand-in for the MSA OAID SDK (not served): behaves as on a device without the identifier
// service, so it reports that no OAID is available and never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    /** The SDK's result code for a device that has no identifier service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        // Every argument is ignored, so every device gets this code; the real SDK checks the
        // device first and can return other codes.
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
