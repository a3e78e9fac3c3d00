/*
 * Defines the events of a remote-control session and the state machine rules over ControlState:
 * accepts says whether an event may fire in a given state, and transition gives the state it leads
 * to. ControlManager.handleAction calls accepts first and only then transition, so transition
 * itself never checks legality. Controller-side and controlled-side events each drive their own
 * chain of states, and all four cancel events return to IDLE. NOP is listed for no state, so an
 * action carrying it is always rejected.
 */
package app.remote.control;

import app.utils.CommonUtils;

public enum ControlEvent {

    CONTROLLER_INVITE ,
    CONTROLLED_RING,
    CONTROLLED_PREPARE_START,
    CONTROLLED_PREPARE_END,
    CONTROLLED_GET_CODE_START,
    CONTROLLED_GET_CODE_END,
    CONTROLLED_INVITE,
    CONTROLLER_RING,
    CONTROLLER_ENTER_CODE_START,
    CONTROLLER_ENTER_CODE_END,
    CONTROLLER_VERIFY_CODE_START,
    CONTROLLER_VERIFY_CODE_END,
    CONTROLLER_WAIT_START,
    CONTROLLED_BE_CONTROLLED_START,
    CONTROLLER_WAIT_END,
    CONTROLLER_PREPARE_START,
    CONTROLLER_PREPARE_END,
    CONTROLLER_CONTROL_START,
    CONTROLLED_CANCEL,
    CONTROLLER_CANCEL,
    CONTROLLED_BE_CANCELLED,
    CONTROLLER_BE_CANCELLED,

    /**
     * Placeholder that ControlManager uses for its initial lastAction; no state accepts it, and
     * transition leaves the state unchanged for it.
     */
    NOP;

    /**
     * Whitelist per state: each case names the events allowed from that state, so the machine can
     * only advance along these edges or cancel. Cancel events are split by side, so a controller
     * cancel is refused in a controlled state and vice versa, and IDLE accepts none of the four
     * cancels.
     */
    public boolean accepts(ControlState state) {
        switch (state) {
            case IDLE:
                // From IDLE a session starts either as controller (CONTROLLER_INVITE,
                // CONTROLLER_RING) or as controlled (CONTROLLED_RING, CONTROLLED_PREPARE_START),
                // so CONTROLLED_PREPARE_START may skip the ringing step.
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLER_INVITE, CONTROLLED_RING, CONTROLLED_PREPARE_START, CONTROLLER_RING});
            case CONTROLLER_INVITING:
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLER_RING, CONTROLLER_CANCEL, CONTROLLER_BE_CANCELLED});
            case CONTROLLED_RINGING:
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLED_PREPARE_START, CONTROLLED_CANCEL, CONTROLLED_BE_CANCELLED});
            case CONTROLLED_PREPARING:
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLED_PREPARE_END, CONTROLLED_CANCEL, CONTROLLED_BE_CANCELLED});
            case CONTROLLED_PREPARE_DONE:
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLED_GET_CODE_START, CONTROLLED_CANCEL, CONTROLLED_BE_CANCELLED});
            case CONTROLLED_GETTING_CODE:
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLED_GET_CODE_END, CONTROLLED_CANCEL, CONTROLLED_BE_CANCELLED});
            case CONTROLLED_GET_CODE_DONE:
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLED_INVITE, CONTROLLED_CANCEL, CONTROLLED_BE_CANCELLED});
            case CONTROLLED_INVITING:
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLED_BE_CONTROLLED_START, CONTROLLED_CANCEL, CONTROLLED_BE_CANCELLED});
            case CONTROLLER_RINGING:
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLER_ENTER_CODE_START, CONTROLLER_CANCEL, CONTROLLER_BE_CANCELLED});
            case CONTROLLER_CODE_ENTERING:
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLER_ENTER_CODE_END, CONTROLLER_CANCEL, CONTROLLER_BE_CANCELLED});
            case CONTROLLER_ENTER_CODE_DONE:
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLER_VERIFY_CODE_START, CONTROLLER_CANCEL, CONTROLLER_BE_CANCELLED});
            case CONTROLLER_VERIFYING_CODE:
                // Besides the normal end of verification, CONTROLLER_PREPARE_START is allowed
                // here, jumping straight to CONTROLLER_PREPARING without passing the verify-done
                // and waiting states.
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLER_VERIFY_CODE_END, CONTROLLER_PREPARE_START, CONTROLLER_CANCEL, CONTROLLER_BE_CANCELLED});
            case CONTROLLER_VERIFY_CODE_DONE:
                // After verification the controller may re-enter the code (back to
                // CONTROLLER_CODE_ENTERING), start waiting, or take CONTROLLER_WAIT_END directly
                // to CONTROLLER_WAIT_DONE without ever entering CONTROLLER_WAITING.
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLER_ENTER_CODE_START, CONTROLLER_WAIT_START, CONTROLLER_WAIT_END, CONTROLLER_CANCEL, CONTROLLER_BE_CANCELLED});
            case CONTROLLER_WAITING:
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLER_WAIT_END, CONTROLLER_CANCEL, CONTROLLER_BE_CANCELLED});
            case CONTROLLER_WAIT_DONE:
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLER_PREPARE_START, CONTROLLER_CANCEL, CONTROLLER_BE_CANCELLED});
            case CONTROLLER_PREPARING:
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLER_PREPARE_END, CONTROLLER_CANCEL, CONTROLLER_BE_CANCELLED});
            case CONTROLLER_PREPARE_DONE:
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLER_CONTROL_START, CONTROLLER_CANCEL, CONTROLLER_BE_CANCELLED});
            case CONTROLLER_BEING_CONTROLLING:
                // Both active end states accept only cancellation from their own side.
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLER_CANCEL, CONTROLLER_BE_CANCELLED});
            case CONTROLLED_BEING_CONTROLLED:
                return CommonUtils.containsIdentity(this, new ControlEvent[]{CONTROLLED_CANCEL, CONTROLLED_BE_CANCELLED});
        }
        // Reached only for a state with no case above, which then accepts nothing.
        return false;
    }

    /**
     * Maps each event to its target state regardless of currentState, so callers must check
     * accepts first. Example: CONTROLLER_VERIFY_CODE_END yields CONTROLLER_VERIFY_CODE_DONE from
     * whatever state it is applied to.
     */
    public ControlState transition(ControlState currentState) {
        switch (this) {
            case CONTROLLER_INVITE:
                return ControlState.CONTROLLER_INVITING;
            case CONTROLLED_RING:
                return ControlState.CONTROLLED_RINGING;
            case CONTROLLED_PREPARE_START:
                return ControlState.CONTROLLED_PREPARING;
            case CONTROLLED_PREPARE_END:
                return ControlState.CONTROLLED_PREPARE_DONE;
            case CONTROLLED_GET_CODE_START:
                return ControlState.CONTROLLED_GETTING_CODE;
            case CONTROLLED_GET_CODE_END:
                return ControlState.CONTROLLED_GET_CODE_DONE;
            case CONTROLLED_INVITE:
                return ControlState.CONTROLLED_INVITING;
            case CONTROLLER_RING:
                return ControlState.CONTROLLER_RINGING;
            case CONTROLLER_ENTER_CODE_START:
                return ControlState.CONTROLLER_CODE_ENTERING;
            case CONTROLLER_ENTER_CODE_END:
                return ControlState.CONTROLLER_ENTER_CODE_DONE;
            case CONTROLLER_VERIFY_CODE_START:
                return ControlState.CONTROLLER_VERIFYING_CODE;
            case CONTROLLER_VERIFY_CODE_END:
                return ControlState.CONTROLLER_VERIFY_CODE_DONE;
            case CONTROLLER_WAIT_START:
                return ControlState.CONTROLLER_WAITING;
            case CONTROLLED_BE_CONTROLLED_START:
                return ControlState.CONTROLLED_BEING_CONTROLLED;
            case CONTROLLER_WAIT_END:
                return ControlState.CONTROLLER_WAIT_DONE;
            case CONTROLLER_PREPARE_START:
                return ControlState.CONTROLLER_PREPARING;
            case CONTROLLER_PREPARE_END:
                return ControlState.CONTROLLER_PREPARE_DONE;
            case CONTROLLER_CONTROL_START:
                return ControlState.CONTROLLER_BEING_CONTROLLING;
            // Every cancel, whether made by this side or received from the peer, ends the session
            // in IDLE.
            case CONTROLLED_CANCEL:
            case CONTROLLED_BE_CANCELLED:
            case CONTROLLER_CANCEL:
            case CONTROLLER_BE_CANCELLED:
                return ControlState.IDLE;
        }
        // Only NOP reaches here, so it keeps the current state.
        return currentState;
    }

}
