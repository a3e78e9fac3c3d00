// Stand-in for the DrariRo long-connection SDK (not served): its view of the device network. A change
// reaches the in-process connections: losing the network drops them, getting it back reconnects them.
package com.mi.drariro.sdk.base.os.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mi.drariro.sdk.base.Global;
import com.mi.drariro.sdk.client.DrariRoConnection;

public final class NetworkDash {
    private static volatile boolean sAvailable = true;

    private NetworkDash() {
    }

    public static boolean isNetworkAvailable() {
        return sAvailable;
    }

    /**
     * Re-reads the active network from the context given to Global.init (no context: nothing to read,
     * nothing changes) and tells the connections when availability changed.
     */
    public static void updateNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) Global.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        if (available != sAvailable) {
            sAvailable = available;
            DrariRoConnection.onNetworkChanged(available);
        }
    }
}
