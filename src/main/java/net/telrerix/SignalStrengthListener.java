/*
 * Forwards each signal-strength change to its owning SignalMonitor, storing computeLevel's result,
 * 0–4 or -1 for null, in the owner's level field.
 */
package net.telrerix;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class SignalStrengthListener extends PhoneStateListener {

    public final SignalMonitor owner;

    public SignalStrengthListener(SignalMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        this.owner.level = this.owner.computeLevel(signalStrength);
        super.onSignalStrengthsChanged(signalStrength);
    }

}
