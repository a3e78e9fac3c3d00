/*
 * Receives connectivity-change broadcasts once register() has been called. The first broadcast
 * attaches a SignalStrengthListener to the TelephonyManager. From then on the listener stores a
 * 0–4 signal level in level. Every connectivity broadcast also starts a NetworkUpdateThread to
 * refresh the network state.
 */
package net.telrerix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.mi.drariro.sdk.base.Global;

public abstract class SignalMonitor extends BroadcastReceiver {

    public PhoneStateListener listener;
    /**
     * -1 until the first reading arrives, and again whenever the system reports a null strength.
     */
    public volatile int level = -1;
    /**
     * Always true, since the only constructor sets it.
     */
    public final boolean enabled;

    public SignalMonitor() {
        enabled = true;
    }

    /**
     * For GSM, the reading is mapped to 0–4, for example 10 → 3; 99 and values up to 2 give 0. For
     * CDMA, the dBm and Ec/Io levels are computed and the lower one is kept, for example -80 dBm →
     * 3 and Ec/Io -120 → 2 give 2.
     */
    public final int computeLevel(SignalStrength signalStrength) {
        if(signalStrength == null) {
            return -1;
        }
        int level = 0;
        //network type gsm
        if (signalStrength.isGsm()) {
            int gsmSignalStrengthInt = signalStrength.getGsmSignalStrength();
            if (gsmSignalStrengthInt == 99 || gsmSignalStrengthInt <= 2) {
                level = 0; //信号弱
            } else if (gsmSignalStrengthInt >= 12) {
                level = 4; //信号强
            } else if (gsmSignalStrengthInt >= 8) {
                level = 3;
            } else if (gsmSignalStrengthInt >= 5) {
                level = 2;
            } else {
                level = 1;
            }
        }
        //network type is cdma
        else {
            //cdma2000
            int cdmaDbm = signalStrength.getCdmaDbm();
            int cdmaEcio = signalStrength.getCdmaEcio();
            int levelDbm = 0;
            int levelEcio = 0;

            if (cdmaDbm >= -75) {
                levelDbm = 4;
            } else if (cdmaDbm >= -85) {
                levelDbm = 3;
            } else if (cdmaDbm >= -95) {
                levelDbm = 2;
            } else if (cdmaDbm >= -100) {
                levelDbm = 1;
            }
            if (cdmaEcio >= -90) {
                levelEcio = 4;
            } else if (cdmaEcio >= -110) {
                levelEcio = 3;
            } else if (cdmaEcio >= -130) {
                levelEcio = 2;
            } else if (cdmaEcio >= -150) {
                levelEcio = 1;
            }
            level = levelDbm < levelEcio ? levelDbm : levelEcio;

            //evdo(EVolution Data Only)
            int evdoRssi = signalStrength.getEvdoDbm();
            int evdoSnr = signalStrength.getEvdoSnr();
            int levelEvdoRssi = 0;
            int levelEvdoSnr = 0;
            //评估sinr
            if (evdoSnr >= 7) {
                levelEvdoSnr = 4;
            } else if (evdoSnr >= 5) {
                levelEvdoSnr = 3;
            } else if (evdoSnr >= 3) {
                levelEvdoSnr = 2;
            } else if (evdoSnr >= 1) {
                levelEvdoSnr = 1;
            }
            //评估rssi
            if (evdoRssi >= -65) {
                levelEvdoRssi = 4;
            } else if (evdoRssi >= -75) {
                levelEvdoRssi = 3;
            } else if (evdoRssi >= -90) {
                levelEvdoRssi = 2;
            } else if (evdoRssi >= -105) {
                levelEvdoRssi = 1;
            }
            //取rssi与sinr中较低的等级
            levelEvdoRssi = levelEvdoRssi < levelEvdoSnr ? levelEvdoRssi : levelEvdoSnr;
            if (level == 0 || (levelEvdoRssi < level && levelEvdoRssi != 0)) {
                level = levelEvdoRssi;
            }
        }
        return level;
    }

    public void register() {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            // Exceptions from registration are ignored, so the monitor can stay inactive without
            // any error reaching the caller.
            Global.registerReceiver(this, filter);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Double-checked so that only one listener is attached even if broadcasts arrive together;
        // with no TelephonyManager the listener is reset to null, and the next broadcast tries
        // again.
        if (enabled && this.listener == null) {
            synchronized (this) {
                if (enabled && this.listener == null) {
                    this.listener = new SignalStrengthListener(this);
                    TelephonyManager telephonyManager = (TelephonyManager) Global.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        telephonyManager.listen(this.listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    } else {
                        this.listener = null;
                    }
                }
            }
        }

        // A new thread is started for every connectivity broadcast.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            new NetworkUpdateThread().start();
        }
    }
}
