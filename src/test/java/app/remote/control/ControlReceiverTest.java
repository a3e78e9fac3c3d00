/*
 * Feeds JSON strings to ControlReceiver.INSTANCE.onThirdPartyEvent and checks the state left in
 * the ControlManager singleton. message builds the tagged form, a type plus msg_key
 * REMOTE_CONTROL; untagged or non-JSON input must leave the state unchanged, and tearDown puts the
 * shared state back to IDLE after each test.
 */
package app.remote.control;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J4/J6: the peer's tagged pass-through messages drive the control state machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControlReceiverTest {

    @After
    public void tearDown() {
        ControlManager.getInstance().state = ControlState.IDLE;
    }

    private static String message(String type) throws Exception {
        // The msg_key tag is what marks a message as remote control; the untagged test sends the
        // same type without it.
        return new JSONObject().put("type", type).put("msg_key", "REMOTE_CONTROL").toString();
    }

    @Test
    public void controllerInviteRingsTheControlledSide() throws Exception {
        ControlReceiver.INSTANCE.onThirdPartyEvent(1L, message("controller_invite"));
        assertEquals(ControlState.CONTROLLED_RINGING, ControlManager.getInstance().state);
    }

    @Test
    public void untaggedMessagesAreNotRemoteControls() throws Exception {
        ControlReceiver.INSTANCE.onThirdPartyEvent(1L, new JSONObject().put("type", "controller_invite").toString());
        // A string that is not JSON must not throw out of the receiver or change the state.
        ControlReceiver.INSTANCE.onThirdPartyEvent(1L, "not json");
        assertEquals(ControlState.IDLE, ControlManager.getInstance().state);
    }

    @Test
    public void peerCancelEndsTheControllerInEveryControllerState() throws Exception {
        // A peer cancel must return each of the four controller states to IDLE; the state name is
        // the failure message, so a failing state is named.
        for (ControlState state : new ControlState[]{ControlState.CONTROLLER_ENTER_CODE_DONE,
                ControlState.CONTROLLER_VERIFY_CODE_DONE, ControlState.CONTROLLER_WAIT_DONE,
                ControlState.CONTROLLER_PREPARE_DONE}) {
            ControlManager.getInstance().state = state;
            ControlReceiver.INSTANCE.onThirdPartyEvent(1L, message("cancel"));
            assertEquals(state.name(), ControlState.IDLE, ControlManager.getInstance().state);
        }
    }
}
