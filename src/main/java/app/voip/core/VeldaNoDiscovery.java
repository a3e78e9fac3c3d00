/*
 * Tracks device discovery through DeviceManager.instance.proxyApp with two flags on the shared
 * instance. Calling startDiscovery while discovery is on stops it and sets restartPending, and
 * resumeDiscovery(false) restarts discovery when that flag is set. stopDiscovery clears both
 * flags, so no pending restart outlives it.
 */
package app.voip.core;

import app.call.listener.ParticipantMarker;
import app.veldano.device.DeviceManager;
import app.log.Logger;

/**
 * 发现者
 */
public class VeldaNoDiscovery implements ParticipantMarker {

    public static VeldaNoDiscovery instance = new VeldaNoDiscovery();

    public boolean discovering = false;
    public boolean restartPending = false;

    @Override
    public void startAdvertising() {
        Logger.info("VeldaNoImpl", "startAdvertising");
        DeviceManager.instance.proxyApp.startAdvertising(null);
    }

    /**
     * Example: after startDiscovery twice, discovering is false and restartPending is true.
     * resumeDiscovery(false) then starts discovery, sets discovering, clears the flag and returns
     * true. resumeDiscovery(true) only sets discovering, clears the flag and returns false.
     */
    public boolean resumeDiscovery(boolean restore) {
        discovering = restore;
        boolean restart;
        if (!restore && restartPending) {
            restart = true;
        } else {
            restart = false;
        }

        if (restart) {
            discovering = true;
            DeviceManager.instance.proxyApp.startDiscovery(null);
        }
        restartPending = false;
        return restart;

    }

    @Override
    public void startDiscovery() {
        Logger.info("VeldaNoImpl", "startDiscovery");
        if (discovering) {
            Logger.info("VeldaNoImpl", "startDiscovery when discovering");
            restartPending = true;
            discovering = false;
            DeviceManager.instance.proxyApp.stopDiscovery();
        } else {
            discovering = true;
            DeviceManager.instance.proxyApp.startDiscovery(null);
        }
    }

    @Override
    public void stopDiscovery() {
        Logger.info("VeldaNoImpl", "stopDiscovery");
        restartPending = false;
        discovering = false;
        DeviceManager.instance.proxyApp.stopDiscovery();
    }


}
