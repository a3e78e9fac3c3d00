/*
 * Turns incoming signals into state-machine actions: tunnel pushes arrive through handlePush, and
 * the peer's pass-through JSON arrives through onThirdPartyEvent and handleCommand. Each
 * recognized signal becomes a ControlAction handed to ControlManager, whose accept callback copies
 * payload values into the shared ControlSession. controller_move is the exception and goes
 * straight to ScreenControlManager, but only while this side is being controlled. register must
 * run before unregister for the push listener to be removed.
 */
package app.remote.control;

import app.account.wire.ControllerVerifiedPush;
import app.base.PeerConnectionManager;
import app.log.Logger;
import app.call.AppRuntime;
import app.call.listener.CallbackHolder;
import app.manager.SessionState;
import app.drariro.adapter.DrariroAdapter;
import app.drariro.adapter.dispatch.PacketDispatcher;
import app.remote.touch.ScreenControlManager;
import app.voip.core.DrariroTunnel;

import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlReceiver {

    /**
     * Singleton
     */
    public static ControlReceiver INSTANCE = new ControlReceiver();

    /**
     * Set by register; unregister does nothing while it is null.
     */
    public CallbackHolder.StatusListener pushListener;

    /**
     * Hears the call's pass-through messages on the call-event hub (registered by
     * ScreenControlManager.init(), before any remote-control message can come).
     */
    public final PeerConnectionManager.EventListener messageListener = new PeerConnectionManager.EventListener() {
        @Override
        public void onThirdPartyEvent(long id, String message) {
            ControlReceiver.this.onThirdPartyEvent(id, message);
        }
    };

    /**
     * Removes the push listener from the tunnel's map and unregisters the packet handler it was
     * mapped to; each register call replaces pushListener, so only the listener stored last is
     * removed here.
     */
    public void unregister() {
        if (pushListener == null) {
            return;
        }
        PacketDispatcher.PacketHandler handler = ((DrariroTunnel) AppRuntime.getInstance().callbackHolder).listeners.remove(pushListener);
        if (handler != null) {
            DrariroAdapter.getInstance().packetListener.unregisterHandler(handler);
        }
    }

    public void register() {
        pushListener = new CallbackHolder.StatusListener() {
            @Override
            public boolean onPush(String command, byte[] data) {
                Logger.i("ControlReceiver", "recv push, command is " + command);
                ControlReceiver.this.handlePush(command, data);
                return true;
            }

            @Override
            public String[] getCommands() {
                // 这里写上你要监听的push命令
                return new String[] {"voip.sigal.assist.pushmsg"};
            }
        };
        ((DrariroTunnel) AppRuntime.getInstance().callbackHolder).addListener(pushListener);
    }

    /**
     * Accepted only in CONTROLLED_INVITING, moving to CONTROLLED_BEING_CONTROLLED; a null push or
     * one whose uid differs from the session's is dropped.
     */
    public final void onControllerVerifiedPush(ControllerVerifiedPush push) {
        if (push == null) return;
        // A missing uid falls back to the push type's default and must then equal the SessionState
        // timestamp, the same value RemoteControlUtil.sendMessage uses as its target.
        long compareUid = (push.uid != null ? push.uid : ControllerVerifiedPush.DEFAULT_UID);
        if (compareUid != SessionState.SingletonHolder.instance.timestamp) return;
        ControlAction controlAction = new ControlAction(ControlEvent.CONTROLLED_BE_CONTROLLED_START);
        controlAction.message = "ControlReceiver onControllerVerifiedPush";
        // supportControl is written only if the state machine accepts the event; a missing flag
        // takes the push type's default.
        controlAction.onAccept = () -> {
            ControlSession session = ControlManager.getInstance().session;
            Boolean supportControl = push.supportControl;
            session.supportControl = (supportControl != null ? supportControl.booleanValue() : ControllerVerifiedPush.DEFAULT_SUPPORT.booleanValue());
        };
        ControlManager.getInstance().handleAction(controlAction);
    }

    /**
     * Entry for the call's pass-through messages (messageListener): those
     * RemoteControlUtil tagged with msg_key REMOTE_CONTROL go to handleCommand, others are not
     * remote control's.
     */
    public void onThirdPartyEvent(long fromVuid, String passThrough) {
        if (TextUtils.isEmpty(passThrough)) {
            return;
        }
        JSONObject json;
        try {
            // Text that is not JSON is logged and dropped without touching the state.
            json = new JSONObject(passThrough);
        } catch (JSONException e) {
            Logger.w("ControlReceiver", "pass-through from " + fromVuid + " is not json");
            return;
        }
        if ("REMOTE_CONTROL".equals(json.optString("msg_key"))) {
            handleCommand(json);
        }
    }

    /**
     * Converts the type field into an int code and then into an action; an empty or unknown type
     * is dropped. Example: type cancel while in CONTROLLER_WAITING gives CONTROLLER_BE_CANCELLED,
     * which moves to IDLE.
     */
    public void handleCommand(final JSONObject jsonObj) {
        String type = jsonObj.optString("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        ControlAction action;
        int cmd;
        switch (type) {
            case "controlled_invite": {
                cmd = 0;
                break;
            }
            case "controlled_ready": {
                cmd = 1;
                break;
            }
            case "controller_invite": {
                cmd = 2;
                break;
            }
            case "cancel": {
                cmd = 3;
                break;
            }
            case "controller_move": {
                cmd = 4;
                break;
            }
            default: {
                cmd = -1;
                break;
            }
        }
        switch (cmd) {
            case 0: {
                // controlled_invite moves this side to CONTROLLER_RINGING; it is accepted from
                // IDLE or CONTROLLER_INVITING.
                action = new ControlAction(ControlEvent.CONTROLLER_RING);
                action.message = "ControlReceiver CMD_CONTROLLED_INVITE";
                // Payload values are stored only on acceptance; with org.json a missing
                // support_control reads as false and a missing screen_ratio as NaN.
                action.onAccept = () -> {
                    ControlManager.getInstance().session.setSupportControl(jsonObj.optBoolean("support_control"));
                    ControlManager.getInstance().session.ratio = (float)jsonObj.optDouble("screen_ratio");
                };
            } break;
            case 1: {
                // Accepted from CONTROLLER_VERIFY_CODE_DONE or CONTROLLER_WAITING, leading to
                // CONTROLLER_WAIT_DONE.
                action = new ControlAction(ControlEvent.CONTROLLER_WAIT_END);
                action.message = "ControlReceiver CMD_CONTROLLED_READY";
            } break;
            case 2: {
                // Accepted only from IDLE, moving to CONTROLLED_RINGING.
                action = new ControlAction(ControlEvent.CONTROLLED_RING);
                action.message = "ControlReceiver CMD_CONTROLLER_INVITE";
            } break;
            case 3: {
                // Cancel events are side-specific, so the current side picks one; in IDLE this
                // gives CONTROLLED_BE_CANCELLED, which IDLE rejects, so handleAction returns false
                // and onReject runs.
                ControlEvent event = ControlEvent.CONTROLLED_BE_CANCELLED;
                ControlState state = ControlManager.getInstance().state;
                if (state.isControllerSide()) {
                    event = ControlEvent.CONTROLLER_BE_CANCELLED;
                }
                action = new ControlAction(event);
                action.message = "ControlReceiver CMD_CANCEL";
            } break;
            case 4: {
                // Touch commands bypass the state machine but are honored only while this side is
                // being controlled.
                if (ControlManager.getInstance().state != ControlState.CONTROLLED_BEING_CONTROLLED) {
                    Logger.w("ControlReceiver", "controller_move ignored, state = " + ControlManager.getInstance().state);
                    return;
                }
                ScreenControlManager.getInstance().onControlAction(jsonObj);
                return;
            }
            default: return;
        }
        ControlManager.getInstance().handleAction(action);
    }

    /**
     * Only the listened command reaches decoding: the hash case is confirmed by equals, and any
     * other command falls to default and is ignored.
     */
    public final void handlePush(String command, byte[] data) {
        int i = -1;
        switch (command.hashCode()) {
            case -406994270:
                if (command.equals("voip.sigal.assist.pushmsg")) {
                    i = 0;
                    break;
                }
                break;
        }
        switch (i) {
            case 0:
                try {
                    // A decode failure is printed and the push is dropped.
                    onControllerVerifiedPush(ControllerVerifiedPush.ADAPTER.decode(data));
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

}
