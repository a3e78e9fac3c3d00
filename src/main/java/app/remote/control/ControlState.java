/*
 * Lists the states of a remote-control session on either side, with IDLE as the rest state;
 * ControlEvent decides which events each state accepts and where they lead.
 */
package app.remote.control;

import app.utils.CommonUtils;

public enum ControlState {

    CONTROLLER_INVITING,
    CONTROLLED_RINGING,
    CONTROLLED_GETTING_CODE,
    CONTROLLED_GET_CODE_DONE,
    CONTROLLED_INVITING,
    CONTROLLER_RINGING,
    CONTROLLER_CODE_ENTERING,
    CONTROLLER_ENTER_CODE_DONE,
    CONTROLLER_VERIFYING_CODE,
    CONTROLLER_VERIFY_CODE_DONE,
    CONTROLLER_WAITING,
    CONTROLLER_WAIT_DONE,
    CONTROLLED_PREPARING,
    CONTROLLED_PREPARE_DONE,
    CONTROLLED_BEING_CONTROLLED,
    CONTROLLER_PREPARING,
    CONTROLLER_PREPARE_DONE,
    CONTROLLER_BEING_CONTROLLING,

    IDLE;

    /**
     * True for the eleven CONTROLLER_ states; IDLE and every CONTROLLED_ state give false, which
     * ControlReceiver uses to pick the side of a peer cancel.
     */
    public boolean isControllerSide() {
        return CommonUtils.containsIdentity(
                this,
                new ControlState[]{
                        CONTROLLER_INVITING,
                        CONTROLLER_RINGING,
                        CONTROLLER_CODE_ENTERING,
                        CONTROLLER_ENTER_CODE_DONE,
                        CONTROLLER_VERIFYING_CODE,
                        CONTROLLER_VERIFY_CODE_DONE,
                        CONTROLLER_WAITING,
                        CONTROLLER_WAIT_DONE,
                        CONTROLLER_PREPARING,
                        CONTROLLER_PREPARE_DONE,
                        CONTROLLER_BEING_CONTROLLING
                }
        );
    }

    public boolean isIdle() {
        return this == IDLE;
    }

}
