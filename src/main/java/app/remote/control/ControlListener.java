/*
 * Callback that ControlManager invokes after each accepted action, with the states before and
 * after it; Adapter ignores every call.
 */
package app.remote.control;

public interface ControlListener {

    void onAction(ControlAction action, ControlState previousState, ControlState currentState);


    class Adapter implements ControlListener {

        @Override
        public void onAction(ControlAction action, ControlState previousState, ControlState currentState) {

        }

    }

}
