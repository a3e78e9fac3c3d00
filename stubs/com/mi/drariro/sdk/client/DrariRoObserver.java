// Stand-in for the DrariRo long-connection SDK (not served): connection and login state callbacks. They
// run on the connection's own thread, in the order the changes happened.
package com.mi.drariro.sdk.client;

public abstract class DrariRoObserver {

    /**
     * The client could not do what it was asked, e.g. no server to talk to.
     */
    public void onInternalError(int what, String extra) {
    }

    /**
     * @param loginState 2 logged in, 0 not (logged out, refused or connection lost)
     */
    public void onLoginStateUpdate(int loginState) {
    }

    /**
     * @param newState 2 connected, 1 connecting, 0 disconnected
     */
    public void onServerStateUpdate(int oldState, int newState) {
    }

    /**
     * The client core is ready to be initialised (fired once an observer is set on DrariRoClient).
     *
     * @param elapsed ms since Global.init
     */
    public void onServiceConnected(long elapsed) {
    }

    /**
     * Only a separate SDK process would end itself; the in-process client never calls this.
     */
    public void onSuicideTime(int remain) {
    }
}
