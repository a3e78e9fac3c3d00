/*
 * Lets callers close a login view and ask whether it is currently shown.
 */
package app.account.login;

public interface LoginViewControl {

    void dismiss();

    boolean isShowing();

}
