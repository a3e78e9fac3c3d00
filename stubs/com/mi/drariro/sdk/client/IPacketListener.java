// Stand-in for the DrariRo long-connection SDK (not served): receives the answers to asynchronous sends
// (isPushPacket() false, same command as the request) and the server's pushes (isPushPacket() true).
package com.mi.drariro.sdk.client;

import com.mi.drariro.sdk.aidl.PacketData;

import java.util.ArrayList;

public interface IPacketListener {
    void onReceive(ArrayList<PacketData> packets);
}
