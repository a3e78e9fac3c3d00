// Stand-in for the DrariRo long-connection SDK (not served): one access-point address. The in-process
// client never opens a socket, so these addresses are kept but not used.
package com.mi.drariro.sdk.session.common;

public class ServerProfile {
    public final String ip;
    public final int port;
    public final int protocol;
    public final int type;

    public ServerProfile(String ip, int port, int protocol, int type) {
        this.ip = ip;
        this.port = port;
        this.protocol = protocol;
        this.type = type;
    }

    @Override
    public String toString() {
        return ip + ":" + port + "/" + protocol + "/" + type;
    }
}
