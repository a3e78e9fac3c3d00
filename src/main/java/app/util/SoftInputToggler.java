/*
 * Runnable that toggles the soft keyboard, forcing it to show when hidden; when it is showing, it
 * is hidden only if it was shown implicitly.
 */
package app.util;

import android.view.inputmethod.InputMethodManager;

public class SoftInputToggler implements Runnable {
    public final InputMethodManager inputMethodManager;

    public SoftInputToggler(InputMethodManager inputMethodManager) {
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void run() {
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
