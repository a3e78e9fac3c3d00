/*
 * Call-event listener of MakeCallActivity: new call-log sessions go to addCallLog, participant
 * changes to the call-log adapter, and the all-peers-disconnected event to updateMyDevices.
 */
package app.crop;

import app.base.PeerConnectionManager;
import app.call.model.CallParticipant;
import app.call.model.CallSession;
import app.log.Logger;

import com.xiaomi.mitime.activity.MakeCallActivity;

/**
 * The home screen's own call listener (removed in its onDestroy): new call-log records go into the
 * list, name and avatar changes into its rows, and the device list is fetched again when a call
 * ends.
 */
public class MakeCallMilinkListener extends PeerConnectionManager.EventListener {
    public final MakeCallActivity activity;

    public MakeCallMilinkListener(MakeCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewCallLog(CallSession callSession) {
        this.activity.addCallLog(callSession);
    }

    @Override
    public void onUserInfoChanged(CallParticipant participant) {
        // The page adapter may not exist yet; the change is then dropped, not kept for later.
        if (this.activity.mainPageAdapter != null) {
            this.activity.mainPageAdapter.callLogAdapter.updateParticipant(participant);
        }
    }

    @Override
    public void onAllPeersDisconnected() {
        Logger.i("MakeCallActivity", "call ended, updateMyDevices");
        this.activity.updateMyDevices();
    }
}
