// Stand-in for the MSA OAID SDK (not served): the SDK's native loader; there is no native part to load here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
