/*
 * Shared no-op Runnable used as the default accept callback of each ControlAction.
 */
package app.remote.control;

public final class AcceptCallback implements Runnable {

    public static final AcceptCallback INSTANCE = new AcceptCallback();

    private AcceptCallback() {

    }

    @Override
    public final void run() {

    }

}
