/*
 * Runs NetworkDash.updateNetworkState once on a separate thread when started.
 */
package net.telrerix;

import com.mi.drariro.sdk.base.os.info.NetworkDash;

public class NetworkUpdateThread extends Thread {
    @Override
    public void run() {
        NetworkDash.updateNetworkState();
    }
}
