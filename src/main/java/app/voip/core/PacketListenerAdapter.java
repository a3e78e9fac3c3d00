/*
 * Wraps a CallbackHolder.StatusListener as a PacketDispatcher.PacketHandler. onPacket passes each
 * non-null packet's command and data to listener.onPush, and getCommands returns the listener's
 * own commands.
 */
package app.voip.core;

import app.call.listener.CallbackHolder;
import app.drariro.adapter.dispatch.PacketDispatcher;

import com.mi.drariro.sdk.aidl.PacketData;

public class PacketListenerAdapter implements PacketDispatcher.PacketHandler {

    public final CallbackHolder.StatusListener listener;

    public PacketListenerAdapter(CallbackHolder.StatusListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean onPacket(PacketData packetData) {
        // Returns true for a null packet too, so every call reports the packet as handled.
        if (packetData == null) {
            return true;
        }


        String command = packetData.getCommand();
        byte[] data = packetData.getData();
        listener.onPush(command, data);
        return true;
    }

    @Override
    public String[] getCommands() {
        return listener.getCommands();
    }
}
