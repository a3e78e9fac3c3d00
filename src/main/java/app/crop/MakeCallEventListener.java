/*
 * Listener on ListenerDispatcher that overrides three NullListener events: status and error are
 * only logged, and a participant update refreshes the home screen's device list when that
 * participant belongs to the signed-in account.
 */
package app.crop;

import app.call.AppRuntime;
import app.call.model.CallParticipant;
import app.call.model.ScanDevice;
import app.log.Logger;
import app.veldano.ListenerDispatcher;
import app.voip.core.AccountManagerImpl;

import com.xiaomi.mitime.activity.MakeCallActivity;

/**
 * Near-field events seen by the home screen. A device of this account that shows up nearby may
 * have changed its state, so the "my devices" list is fetched again.
 */
public class MakeCallEventListener extends ListenerDispatcher.NullListener {
    public final MakeCallActivity activity;

    public MakeCallEventListener(MakeCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(int status) {
        Logger.i("MakeCallActivity", "near field status : " + status);
    }

    @Override
    public void onError(int errorCode, String message) {
        Logger.w("MakeCallActivity", "near field error : " + errorCode + " " + message);
    }

    @Override
    public void onParticipantUpdated(CallParticipant participant, ScanDevice device) {
        Logger.i("MakeCallActivity", "near field device : " + (participant == null ? null : participant.uuid));
        // Matching compares miId with getXiaomiId from the account manager, read again on each
        // event; a null participant or another account's device is only logged.
        if (participant != null && participant.miId == ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getXiaomiId()) {
            this.activity.updateMyDevices();
        }
    }
}
