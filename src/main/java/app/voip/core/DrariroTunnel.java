/*
 * Gates outgoing requests on the stored login status and turns StatusListeners into packet
 * handlers. sendRequest forwards to DrariroAdapter.sendRequestWithTimeout only when
 * AccountManager2 holds an account with status 1. addListener wraps the listener, records the pair
 * and registers the wrapper with DrariroAdapter's packet listener.
 */
package app.voip.core;

import app.account.AccountManager2;
import app.call.listener.CallbackHolder;
import app.drariro.adapter.DrariroAdapter;
import app.drariro.adapter.dispatch.PacketDispatcher;
import app.log.Logger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import db.dao.UserAccount;

import java.util.HashMap;

/**
 * Sends requests for callers over DrariroAdapter and bridges each StatusListener to the packet
 * dispatcher.
 */
public class DrariroTunnel implements CallbackHolder {

    /**
     * Maps each added listener to its wrapper. Adding the same listener again replaces the map
     * entry with the new wrapper.
     */
    public HashMap<StatusListener, PacketDispatcher.PacketHandler> listeners = new HashMap<>();

    @Override
    public <REQ extends Message, RSP extends Message, ADAPTER extends ProtoAdapter<RSP>> RSP sendRequest(String cmd, REQ req, ADAPTER adapter, int timeout) {
        UserAccount account = AccountManager2.getInstance().account;
        // No account counts as status 2, so before any login every request returns null without
        // reaching the adapter.
        int loginStatus = account != null ? account.getLoginStatus() : 2;
        if (loginStatus != 1) { // 未登录
            Logger.info("DrariroTunnelOperator", "not logged in...");
            return null;
        }

        return DrariroAdapter.sendRequestWithTimeout(cmd, req, adapter, timeout);
    }

    @Override
    public void addListener(StatusListener listener) {
        if (listener == null) {
            return;
        }

        PacketListenerAdapter packetListenerAdapter = new PacketListenerAdapter(listener);
        listeners.put(listener, packetListenerAdapter);
        DrariroAdapter.getInstance().packetListener.registerHandler(packetListenerAdapter);
    }

}
