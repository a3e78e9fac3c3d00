/*
 * Runnable that hides the soft keyboard for the given window token if the input method manager
 * reports itself active. It logs the active state and the hide result.
 */
package app.util;

import app.log.Logger;

import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHider implements Runnable {
    public final InputMethodManager inputMethodManager;
    public final IBinder windowToken;

    public KeyboardHider(InputMethodManager inputMethodManager, IBinder windowToken) {
        this.inputMethodManager = inputMethodManager;
        this.windowToken = windowToken;
    }

    @Override
    public void run() {
        Logger.logDebug("KeyboardUtils", "imm.isActive() =" + inputMethodManager.isActive());
        if (inputMethodManager.isActive()) {
            // Flag 0 puts no restriction on the hide, whether the keyboard was shown explicitly or
            // implicitly.
            boolean isHide = inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            Logger.logDebug("KeyboardUtils", "isHide=" + isHide);
        }
    }
}
