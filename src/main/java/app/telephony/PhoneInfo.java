/*
 * Defines the shared telephony query contract. The constructor fetches the telephony and
 * connectivity system services from the context, subclasses implement the per-subscription
 * getters, and getSimInfo combines those getters into one SimInfo record.
 */
package app.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.data.SimInfo;

public abstract class PhoneInfo {
    public Context context;
    public TelephonyManager telephonyManager;
    public ConnectivityManager connectivityManager;

    public PhoneInfo(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Without the required permission getDeviceId throws SecurityException, which is logged here,
     * and null is returned instead.
     */
    @SuppressLint("HardwareIds")
    public String getImei() {
        try {
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            Log.e("PhoneInfo", "cannot get IMEI", e);
            return null;
        }
    }

    /**
     * Checks the permission for this process's own pid and uid.
     */
    public boolean hasPermission(String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(),
                android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public abstract boolean isDataEnabled2(int subscriptionId);
    public abstract boolean waitForService(int subscriptionId, long timeout)
            throws InterruptedException;
    public abstract int getPhoneCount();
    public abstract String getSimSerialNumber2(int idx);
    public abstract String getImsi(int subscriptionId);
    public abstract String getPhoneNumber(int subscriptionId);
    public abstract String getSimOperator2(int idx);
    public abstract String getNetworkOperator2(int idx);
    public abstract int getPhoneType2(int idx);

    /**
     * Passes idx unchanged to getters that use it as a subscription id, so a slot index must go
     * through getSubscriptionId first. All four getters run before the check. Only a missing ICCID
     * or IMSI yields null, and operator and number may still be null inside the result.
     */
    public SimInfo getSimInfo(int idx) {
        String iccid = getSimSerialNumber2(idx);
        String imsi = getImsi(idx);
        String operator = getSimOperator2(idx);
        String number = getPhoneNumber(idx);
        if (iccid == null || imsi == null) return null;
        return new SimInfo(iccid, imsi, operator, number);
    }

    public abstract int getSubscriptionId(int idx);
}
