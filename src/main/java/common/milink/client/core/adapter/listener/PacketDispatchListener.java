/*
 * Logs the packets of the one command it registers for: the command, the push flag and the payload
 * length, but never the payload itself. onPacket answers true for every packet, including a null
 * one.
 */
package common.milink.client.core.adapter.listener;

import app.drariro.adapter.dispatch.PacketDispatcher;
import app.log.Logger;

import com.mi.drariro.sdk.aidl.PacketData;

/**
 * Registered by App next to SignalHandler. Takes the packets that no other handler takes, i.e. the
 * answer to the signal sync request (the pushes it makes the server resend go to SignalHandler),
 * and logs them.
 */
public class PacketDispatchListener implements PacketDispatcher.PacketHandler {
    private static final String TAG = "PacketDispatchListener";

    @Override
    public boolean onPacket(PacketData packetData) {
        if (packetData == null) {
            return true;
        }
        byte[] data = packetData.getData();
        Logger.info(TAG, "unhandled packet, command = " + packetData.getCommand() + ", push = "
                + packetData.isPushPacket() + ", bytes = " + (data != null ? data.length : 0));
        return true;
    }

    @Override
    public String[] getCommands() {
        return new String[] {"voipsdk.signal.sync"};
    }
}
