// Stand-in for the DrariRo long-connection SDK (not served): the pre-login channel, an anonymous
// in-process connection that only the server's no-account requests (device login, service-token
// exchange) are answered on.
package com.mi.drariro.sdk.client;

import com.mi.drariro.sdk.aidl.PacketData;

public class DrariRoChannelClient extends DrariRoConnection {

    public DrariRoChannelClient() {
        super();
    }

    public void initUseChannelMode() {
        startChannel();
    }

    /**
     * Waits up to timeoutMs for the channel, then returns the answer; null on timeout or no answer.
     */
    public PacketData sendDataBySimpleChannel(PacketData packet, int timeoutMs) {
        return sendSync(packet, timeoutMs);
    }
}
