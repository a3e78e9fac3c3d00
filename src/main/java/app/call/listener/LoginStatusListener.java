/*
 * Callback for the stored account's login status moving away from logged in.
 */
package app.call.listener;

/**
 * Told when the stored account's login status leaves 1 (logged in): 2 kicked or the token
 * exchange failed, 3 and 4 as the long connection reports them.
 */
public interface LoginStatusListener {
    void onLoginStatusChanged(int loginStatus);
}
