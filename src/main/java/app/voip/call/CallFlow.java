/*
 * Maps each signal outcome to a change of call state, a timer action or a call event, and sends
 * nothing itself. Incoming packets are handled in arrival order on one daemon thread through
 * runInOrder. Most methods go through CallStateManager.getInstance() and read or set its state and
 * callInfo. A push's member list is handed to updateMembersAsync before the inviting check, and
 * startSpeaking moves a call still in SEND_GROUP_INVITE through GROUP_INVITING on the way to
 * GROUP_SPEAKING.
 */
package app.voip.call;

import app.account.AccountManager2;
import app.call.AppRuntime;
import app.log.Logger;
import app.rxutil.RxUtils;

import com.xiaomi.channel.voipsdk.proto.Signal.SignalPush;
import com.xiaomi.channel.voipsdk.proto.Signal.User;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The receive side of the call flow: what SignalHandler does with the responses and pushes it
 * gets, in terms of the call state (CallStateManager), the timers (CallSignalSender) and the call
 * events (AppRuntime.getCallEvents()). The no-argument reactions are posted to the main thread by
 * SignalHandler.
 */
public class CallFlow {
    private static final String TAG = "CallFlow";

    /**
     * One thread for every incoming signal packet, so responses and pushes are handled in the order
     * they arrived (an INVITE response before the ACCEPT push that follows it).
     */
    private static final ExecutorService packetThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "voipsdk-CallReceiver");
        // A daemon thread, so an idle packet thread does not hold up JVM shutdown.
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Runs the task on the packet thread after the ones handed in before it. An exception is logged.
     */
    public static void runInOrder(Runnable task) {
        // Because a single thread serves every task, two tasks never run at the same time and
        // never out of order.
        packetThread.execute(() -> RxUtils.runAllSafely(task));
    }

    public static boolean hasRoomId(Long roomId) {
        // Null and non-positive ids count as no room, so 0 gives false.
        return roomId != null && roomId > 0;
    }

    public static boolean isCurrentRoom(Long roomId) {
        // A null id never matches the current room.
        return roomId != null && roomId == CallStateManager.getInstance().callInfo.roomId;
    }

    public static boolean hasMembers(List<?> members) {
        // Treats null and an empty list alike.
        return members != null && !members.isEmpty();
    }

    /**
     * A signal that failed: the call events get (type, code, message).
     */
    public static void reportCallResult(int type, int code, String message) {
        AppRuntime.getInstance().getCallEvents().onError(type, code, message);
    }

    /**
     * The server took our INVITE (invite type 2).
     */
    public static void onInviteResponse() {
        CallStateManager.getInstance().setCallState(CallState.GROUP_INVITING);
    }

    /**
     * The server took our INVITE (invite type 1).
     */
    public static void onGroupInviteSent() {
        CallStateManager.getInstance().setCallState(CallState.GROUP_INVITING);
    }

    /**
     * The peer was already inviting us (code 1101) and our ACCEPT is on its way: wait for its
     * response as for any accept.
     */
    public static void onAcceptRequest() {
        CallStateManager.getInstance().setCallState(CallState.GROUP_INVITING);
        // The state changes before the accept timer is scheduled.
        CallSignalSender.instance.scheduleAcceptTimeout();
    }

    /**
     * Our ACCEPT was refused: leave the call.
     */
    public static void cancelAccept() {
        CallSignalSender.instance.notifyLeave(false);
    }

    /**
     * The heartbeat response has no members left, or an error: leave, and tell the screens.
     */
    public static void onHeartbeatMiss() {
        CallStateManager.getInstance().leaveRoom();
    }

    /**
     * An ACCEPT, CANCEL or INVITE push with the room's members: the member map follows it. While we
     * are inviting, a member other than us with connection status 2 has answered, and the call
     * starts (this is how the caller reaches GROUP_SPEAKING).
     */
    public static void updateCallState(SignalPush push) {
        long myUuid = AccountManager2.getInstance().getUuid();
        CallStateManager manager = CallStateManager.getInstance();
        List<User> members = push.getMembersList();
        // The member map is updated on every such push, whether or not we are inviting.
        manager.updateMembersAsync(members, myUuid);
        // Only an inviting call can start here; in any other state the push only updates members.
        if (!manager.isInviting()) {
            return;
        }
        for (User user : members) {
            // Example: members [us with status 2, peer with status 1] keep us inviting, and once
            // the peer reports 2 the call starts. The first match ends the loop, so startSpeaking
            // runs once per push.
            if (user.getVuid() != myUuid && user.getConnStatus() == 2) {
                startSpeaking();
                return;
            }
        }
    }

    /**
     * Another device took over the call we were inviting for.
     */
    public static void onSwitchSuccess() {
        if (CallStateManager.getInstance().isInviting()) {
            startSpeaking();
        }
    }

    private static void startSpeaking() {
        CallStateManager manager = CallStateManager.getInstance();
        // A call still in SEND_GROUP_INVITE goes through GROUP_INVITING first, so GROUP_SPEAKING
        // is reached from GROUP_INVITING.
        if (manager.state == CallState.SEND_GROUP_INVITE) {
            manager.setCallState(CallState.GROUP_INVITING);
        }
        manager.setCallState(CallState.GROUP_SPEAKING);
    }

    /**
     * The peer accepted; the mode it accepted with already went to the screens with onPeerAccepted.
     */
    public static void onModeChanged() {
        // Only logs the mode; the state is not changed here.
        Logger.i(TAG, "accepted, video = " + CallStateManager.getInstance().isVideoCall());
    }

    /**
     * The switch this device started is over (done) or still running.
     */
    public static void setSwitchDone(boolean done) {
        // switching is the inverse of done. done=true clears the flag and removes the switch
        // timeout, while done=false only marks the switch as running.
        CallStateManager.getInstance().callInfo.switching = !done;
        if (done) {
            CallSignalSender.instance.removeSwitchTimeout();
        }
    }

    /**
     * The peer ended the call (a CANCEL push with nobody left): the screens hear that it cancelled
     * and that no peer is left, and the call ends here too.
     */
    public static void cancelForOthers(SignalPush push) {
        // The order is fixed: the screens hear the cancel first, then the state becomes
        // GROUP_LEAVE_PASSIVE, then the call manager learns that no peer is left.
        AppRuntime.getInstance().getCallEvents().onPeerCancelled(push.getFromVuid());
        CallStateManager.getInstance().setCallState(CallState.GROUP_LEAVE_PASSIVE);
        AppRuntime.getInstance().getCallManager().onAllPeersDisconnected();
    }

    /**
     * The server removed us from the room: the call ends, and the screens get a network error for
     * our own uuid.
     */
    public static void onKick() {
        // The state changes before the network error is raised for our own uuid.
        CallStateManager.getInstance().setCallState(CallState.GROUP_LEAVE_PASSIVE);
        AppRuntime.getInstance().getCallManager().onNetworkError(AccountManager2.getInstance().getUuid());
    }

    /**
     * An invite that arrived while this device is in a group room.
     */
    public static void showInvite(SignalPush push) {
        // Only logged; the invite is not taken up here.
        Logger.w(TAG, "invite from " + push.getFromVuid() + " to room " + push.getRoomId() + " while in a group room");
    }

    /**
     * An invite this device can't take, because it is in another call.
     */
    public static void notifyInviteBusy(SignalPush push) {
        // Nothing is answered to the inviter; the invite is only logged.
        Logger.w(TAG, "busy: invite from " + push.getFromVuid() + " to room " + push.getRoomId() + " not taken");
    }
}
