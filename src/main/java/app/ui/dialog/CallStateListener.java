/*
 * Bridges remote-control state changes to FloatWindowManager: each onAction posts work to the main
 * thread, picks a run* helper from the event's ordinal, then releases the manager once the new
 * state is IDLE.
 */
package app.ui.dialog;

import app.remote.control.ControlAction;
import app.remote.control.ControlListener;
import app.remote.control.ControlState;
import app.rxutil.RxUtils;

public class CallStateListener extends ControlListener.Adapter {

	public final FloatWindowManager owner;

	public CallStateListener(FloatWindowManager owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(ControlAction action, ControlState oldState, ControlState curState) {
		RxUtils.runOnMain(() -> {
			// dispatch on the position of the action's event in its enum
			switch (action.event.ordinal()) {
				case 1:
					FloatWindowManager.runNotifyControlledRing(owner);
					break;
				case 7:
					FloatWindowManager.runShowControllerRing(owner);
					break;
				case 13:
					FloatWindowManager.runStartControlled(owner);
					break;
				case 14:
					FloatWindowManager.runNotifyControllerWaitStart(owner);
					break;
				case 15:
					FloatWindowManager.runPrepareController(owner);
					break;
				case 16:
					FloatWindowManager.runNotifyControllerControlStart(owner);
					break;
				case 17:
					FloatWindowManager.runDoNothing(owner);
					break;
				case 18:
					FloatWindowManager.runCancelAsControlled(owner);
					break;
				case 19:
					FloatWindowManager.runCancelAsController(owner);
					break;
				case 20:
					FloatWindowManager.runOnControlledBeCancelled(owner);
					break;
				case 21:
					FloatWindowManager.runOnControllerBeCancelled(owner);
					break;
				default:
					break;
			}

			// Release runs after the dispatched helper in the same main-thread task, so a cancel
			// action that lands in IDLE runs its cancel helper first, then release.
			if (curState == ControlState.IDLE) {
				FloatWindowManager.runRelease(owner);
			}
		});
	}
}
