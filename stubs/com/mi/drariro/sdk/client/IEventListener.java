// Stand-in for the DrariRo long-connection SDK (not served): events that need the app's account. They
// run on the connection's own thread.
package com.mi.drariro.sdk.client;

public interface IEventListener {
    /**
     * The client wants to (re)connect but has no credentials: call init(uid, serviceToken, securityKey, …).
     */
    void onEventGetServiceToken();

    /**
     * The server refused the service token at login (unknown or replaced). Get a new one (pass-token
     * exchange) and call init again. The client stays connected but not logged in.
     */
    void onEventServiceTokenExpired();

    /**
     * The server ended this login and the client will not reconnect by itself.
     *
     * @param type 1 the same account logged in on another connection, 2 the account was closed
     */
    void onEventKickedByServer(int type);
}
