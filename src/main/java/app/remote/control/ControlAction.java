/*
 * Carries one event into ControlManager.handleAction, with a log message and callbacks for
 * acceptance or rejection.
 */
package app.remote.control;

public class ControlAction {

    public String message;
    public Runnable onReject = RejectCallback.INSTANCE;
    public Runnable onAccept = AcceptCallback.INSTANCE;
    public ControlEvent event;

    public ControlAction(ControlEvent controlEvent) {
        this.event = controlEvent;
    }
}
