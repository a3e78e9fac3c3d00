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
					FloatWindowManager.callControlledBeCancelled(owner);
					break;
				case 7:
					FloatWindowManager.callStartControlled(owner);
					break;
				case 13:
					FloatWindowManager.callCancelAsController(owner);
					break;
				case 14:
					FloatWindowManager.callControllerWait(owner);
					break;
				case 15:
					FloatWindowManager.callPrepareController(owner);
					break;
				case 16:
					FloatWindowManager.callControllerControlStart(owner);
					break;
				case 17:
					FloatWindowManager.callNoop(owner);
					break;
				case 18:
					FloatWindowManager.callCancelAsControlled(owner);
					break;
				case 19:
					FloatWindowManager.callCancelAsControllerUser(owner);
					break;
				case 20:
					FloatWindowManager.callControlledCancelled(owner);
					break;
				case 21:
					FloatWindowManager.callControllerBeCancelled(owner);
					break;
				default:
					break;
			}

			if (curState == ControlState.IDLE) {
				FloatWindowManager.callRelease(owner);
			}
		});
	}
}
