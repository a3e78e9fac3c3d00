package app.call.listener;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

/**
 * A request/response tunnel over the long connection, and the push listeners other areas register
 * with it (implemented by DrariroTunnel).
 */
public interface CallbackHolder {

    <REQ extends Message, RSP extends Message, ADAPTER extends ProtoAdapter<RSP>> RSP sendRequest(String cmd, REQ req, ADAPTER adapter, int timeout);

    void addListener(StatusListener listener);

    /**
     * Gets the pushes whose command is one of getCommands().
     */
    public static interface StatusListener {
        boolean onPush(String command, byte[] data);

        String[] getCommands();
    }

}
