/*
 * Runnable that, when run, marks the given ButtonPanel as pending through its static setPending.
 */
package app.ui.dialog;

public class DelayedRunnable implements Runnable{
    public final ButtonPanel presenter;

    public DelayedRunnable(ButtonPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        ButtonPanel.setPending(presenter, true);
    }
}
