/*
 * Delivers received packets to handlers keyed by command, running all map changes and deliveries
 * on its own CustomHandlerThread. registerHandler, unregisterHandler and onReceive only post
 * messages, and processMessage does the work in queue order. A registration therefore takes effect
 * only for packets queued after it, and a handler is called only for the commands it reported when
 * registered.
 */
package app.drariro.adapter.dispatch;

import android.os.Message;

import com.mi.drariro.sdk.aidl.PacketData;
import com.mi.drariro.sdk.base.CustomHandlerThread;
import com.mi.drariro.sdk.client.IPacketListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PacketDispatcher extends CustomHandlerThread implements IPacketListener {
    private static final int MSG_REGIST_HANDLER = 0;
    private static final int MSG_UNREGIST_HANDLER = 1;
    private static final int MSG_RECEIVED_PACKET = 2;
    /**
     * In the code shown, only processMessage changes this map. Each value is a HashSet, so
     * registering the same handler twice has no effect, and the order in which handlers are called
     * is not defined.
     */
    public HashMap<String, Set<PacketHandler>> handlersByCommand = new HashMap<>();

    public interface PacketHandler {
        boolean onPacket(PacketData packetData);

        String[] getCommands();
    }

    public PacketDispatcher() {
        super("DrariRoPacketDispatcher", -19);
    }

    public void registerHandler(PacketHandler handler) {
        if (handler != null) {
            Message message = obtainMessage();
            message.what = MSG_REGIST_HANDLER;
            message.obj = handler;
            sendMessage(message);
        }
    }

    public void unregisterHandler(PacketHandler handler) {
        if (handler != null) {
            Message message = obtainMessage();
            message.what = MSG_UNREGIST_HANDLER;
            message.obj = handler;
            sendMessage(message);
        }
    }

    @Override
    public void onReceive(ArrayList<PacketData> arrayList) {
        if (arrayList != null) {
            Message message = obtainMessage();
            message.what = MSG_RECEIVED_PACKET;
            message.obj = arrayList;
            sendMessage(message);
        }
    }

    @Override
    public void processMessage(Message message) {
        PacketHandler handler;
        switch (message.what) {
            case MSG_REGIST_HANDLER :
                handler = (PacketHandler) message.obj;
                if (handler != null) {
                    // getCommands is read once, at registration. Later changes to what it returns
                    // are not seen.
                    for (String command : handler.getCommands()) {
                        if (handlersByCommand.containsKey(command)) {
                            handlersByCommand.get(command).add(handler);
                        } else {
                            Set<PacketHandler> handlers = new HashSet<>();
                            handlers.add(handler);
                            handlersByCommand.put(command, handlers);
                        }
                    }
                }
                break;
            case MSG_UNREGIST_HANDLER :
                handler = (PacketHandler) message.obj;
                if (handler != null) {
                    // Removes the handler from every command's set, not just its current commands.
                    // Emptied sets stay in the map as keys.
                    for (String command : handlersByCommand.keySet()) {
                        handlersByCommand.get(command).remove(handler);
                    }
                }
                break;
            case MSG_RECEIVED_PACKET :
                // A packet whose command has no set is dropped. Each handler in the set is called
                // whatever the others return, and the boolean from onPacket is ignored.
                for (PacketData packetData : (List<PacketData>) message.obj) {
                    Set<PacketHandler> handlers = handlersByCommand.get(packetData.getCommand());
                    if (handlers != null) {
                        for (PacketHandler p : handlers) {
                            p.onPacket(packetData);
                        }
                    }
                }
                break;
        }
    }
}
