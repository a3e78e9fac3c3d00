/*
 * A plain Activity whose only addition is the swipe-back switch, on by default; subclasses
 * override it to turn it off.
 */
package app.account.login;

import android.app.Activity;

/**
 * Base of the sign-in screens that are not add-account itself (quick sign-in).
 */
public class BaseLoginActivity extends Activity {

    /** Whether a swipe from the edge may close the screen; screens that must answer their caller say no. */
    public boolean isSwipeBackEnabled() {
        return true;
    }
}
