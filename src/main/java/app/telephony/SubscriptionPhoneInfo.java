/*
 * Answers per-subscription telephony queries through TelephonyManager instances created with
 * createForSubscriptionId, and maps SIM slots to subscription ids through SubscriptionManager.
 * Every getter short-circuits on INVALID_SUBSCRIPTION_ID, the same value getSubscriptionId returns
 * for an empty slot, and returns null, PHONE_TYPE_NONE or false. Waiting for network service is
 * handed to ServiceStateWaiter.
 */
package app.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

public class SubscriptionPhoneInfo extends PhoneInfo {
    public SubscriptionManager subscriptionManager;

    public SubscriptionPhoneInfo(Context context) {
        super(context);
        subscriptionManager = SubscriptionManager.from(context);
    }

    @Override
    public boolean isDataEnabled2(int subscriptionId) {
        if (subscriptionId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            return false;
        }
        // Reports the data setting of this subscription alone. Unlike the reflective version, it
        // does not require the subscription to be the default data one.
        return telephonyManager.createForSubscriptionId(subscriptionId).isDataEnabled();
    }

    @Override
    public boolean waitForService(int subscriptionId, long timeoutMs)
            throws InterruptedException {
        if (subscriptionId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) return false;
        // An invalid id returns false at once without starting a wait. An InterruptedException
        // from the wait passes through to the caller.
        return ServiceStateWaiter.waitForService(context, subscriptionId, timeoutMs);
    }

    @Override
    public int getPhoneCount() {
        return telephonyManager.getPhoneCount();
    }

    @Override
    @SuppressLint("HardwareIds")
    public String getSimSerialNumber2(int idx) {
        if (idx == SubscriptionManager.INVALID_SUBSCRIPTION_ID) return null;
        return telephonyManager.createForSubscriptionId(idx).getSimSerialNumber();
    }

    @Override
    @SuppressLint("HardwareIds")
    public String getImsi(int id) {
        if (id == SubscriptionManager.INVALID_SUBSCRIPTION_ID) return null;
        return telephonyManager.createForSubscriptionId(id).getSubscriberId();
    }

    @Override
    @SuppressLint("HardwareIds")
    public String getPhoneNumber(int id) {
        if (id == SubscriptionManager.INVALID_SUBSCRIPTION_ID) return null;
        return telephonyManager.createForSubscriptionId(id).getLine1Number();
    }

    @Override
    public String getSimOperator2(int idx) {
        if (idx == SubscriptionManager.INVALID_SUBSCRIPTION_ID) return null;
        return telephonyManager.createForSubscriptionId(idx).getSimOperator();
    }

    @Override
    public String getNetworkOperator2(int idx) {
        if (idx == SubscriptionManager.INVALID_SUBSCRIPTION_ID) return null;
        return telephonyManager.createForSubscriptionId(idx).getNetworkOperator();
    }

    @Override
    public int getPhoneType2(int idx) {
        if (idx == SubscriptionManager.INVALID_SUBSCRIPTION_ID) return TelephonyManager.PHONE_TYPE_NONE;
        return telephonyManager.createForSubscriptionId(idx).getPhoneType();
    }

    @Override
    public int getSubscriptionId(int idx) {
        SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(idx);
        // Returns INVALID_SUBSCRIPTION_ID when getActiveSubscriptionInfoForSimSlotIndex finds no
        // active subscription in the slot, so the result can go straight to the other getters,
        // which all treat that value as no SIM.
        return (info != null) ? info.getSubscriptionId() : SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }
}
