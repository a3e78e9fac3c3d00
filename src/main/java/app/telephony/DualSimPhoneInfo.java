/*
 * Answers per-SIM telephony queries by turning a subscription id into a TelephonyManager bound to
 * it with createForSubscriptionId, and maps a SIM slot to its active subscription through
 * SubscriptionManager. Each getter treats -1 as no subscription and returns null, 0 or false
 * without querying. Waiting for service is handed to ServiceStateWaiter. Data state is read by
 * reflection and is also tied to the default data subscription.
 */
package app.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DualSimPhoneInfo extends PhoneInfo {
    /**
     * Obtained once in the constructor and used only to resolve a slot index to its active
     * subscription.
     */
    public SubscriptionManager subscriptionManager;

    public DualSimPhoneInfo(Context context) {
        super(context);
        subscriptionManager = SubscriptionManager.from(context);
    }

    @Override
    public boolean waitForService(int subscriptionId, long timeoutMs)
            throws InterruptedException {
        if (subscriptionId == -1) return false;
        return ServiceStateWaiter.waitForService(context, subscriptionId, timeoutMs);
    }

    @Override
    public int getPhoneCount() {
        return telephonyManager.getPhoneCount();
    }

    @Override
    @SuppressLint("HardwareIds")
    public String getSimSerialNumber2(int idx) {
        if (idx == -1) return null;
        return telephonyManager.createForSubscriptionId(idx).getSimSerialNumber();
    }

    @Override
    @SuppressLint("HardwareIds")
    public String getImsi(int id) {
        if (id == -1) return null;
        return telephonyManager.createForSubscriptionId(id).getSubscriberId();
    }

    @Override
    @SuppressLint("HardwareIds")
    public String getPhoneNumber(int id) {
        if (id == -1) return null;
        return telephonyManager.createForSubscriptionId(id).getLine1Number();
    }

    @Override
    public String getSimOperator2(int idx) {
        if (idx == -1) return null;
        return telephonyManager.createForSubscriptionId(idx).getSimOperator();
    }

    @Override
    public String getNetworkOperator2(int idx) {
        if (idx == -1) return null;
        return telephonyManager.createForSubscriptionId(idx).getNetworkOperator();
    }

    @Override
    public int getPhoneType2(int idx) {
        // 0 matches the PHONE_TYPE_NONE value that the sibling implementation returns for the same
        // case.
        if (idx == -1) return 0;
        return telephonyManager.createForSubscriptionId(idx).getPhoneType();
    }

    @Override
    public int getSubscriptionId(int idx) {
        SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(idx);
        // An empty slot has no active SubscriptionInfo, so -1 is returned, the sentinel that every
        // other method here checks.
        return (info != null) ? info.getSubscriptionId() : -1;
    }

    @Override
    public boolean isDataEnabled2(int id) {
        if (id == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            return false;
        }
        // The per-subscription getter is not public API, so it is called by reflection
        Object dataEnabled = null;
        try {
            Method getDataEnabled = telephonyManager.getClass().getMethod(
                    "getDataEnabled", int.class);
            getDataEnabled.setAccessible(true);
            dataEnabled = getDataEnabled.invoke(telephonyManager, id);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Any caught exception leaves dataEnabled null, which gives false. True needs both the
        // reflected getter to report true and id to be the default data subscription, so an
        // enabled secondary SIM still yields false.
        return dataEnabled != null && (boolean) dataEnabled
                && SubscriptionManager.getDefaultDataSubscriptionId() == id;
    }
}
