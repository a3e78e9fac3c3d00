/*
 * Shared no-op Runnable that ControlAction uses as its default rejection callback.
 */
package app.remote.control;

public final class RejectCallback implements Runnable {

    public static final RejectCallback INSTANCE = new RejectCallback();

    private RejectCallback() {

    }

    @Override
    public final void run() {

    }

}
