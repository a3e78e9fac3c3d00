/*
 * Returns the device OAID from a lazily created singleton and caches the first non-empty result.
 * getOaid holds oaidLock for the whole lookup and refuses to run on the main thread. It tries
 * sources in order: IdentifierUtil when DeviceUtil reports support, otherwise ProviderOaidClient,
 * then FallbackOaidClient.
 */
package com.xiaomi.onetrack.h.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.IdentifierUtil;
import com.xiaomi.onetrack.util.LogUtil;
import com.xiaomi.onetrack.util.ThreadUtil;
import com.xiaomi.onetrack.util.oaid.services.FallbackOaidClient;
import com.xiaomi.onetrack.util.oaid.services.ProviderOaidClient;

public class OaidProvider {
    public static final String TAG = "a";
    public static volatile OaidProvider instance = null;
    /**
     * Set only when both clients return empty, and never reset, so it holds for the life of the
     * instance.
     */
    public volatile boolean lookupFailed = false;
    public volatile String oaid = "";
    private final Object oaidLock = new Object();

    /**
     * Uses double-checked locking, and because instance is volatile, other threads see a fully
     * built object.
     */
    public static OaidProvider getInstance() {
        if (instance == null) {
            synchronized (OaidProvider.class) {
                if (instance == null) {
                    instance = new OaidProvider();
                }
            }
        }
        return instance;
    }

    public String getOaid(Context context) {
        synchronized (oaidLock) {
            // In debug mode a main-thread call throws here; otherwise it logs and returns ""
            // without touching the cache or lookupFailed.
            if (ThreadUtil.isMainThread()) {
                if (LogUtil.debugMode) {
                    throw new IllegalStateException("Don't use it on the main thread");
                }
                LogUtil.log(TAG, "getOaid() throw exception : Don't use it on the main thread");
                return "";
            }
            if (oaid != null && !oaid.equals("")) {
                return oaid;
            }
            // Every source already came back empty once; don't query again
            if (lookupFailed) {
                return oaid;
            }
            // On this path the helper's result is cached and returned even when it is empty, and
            // lookupFailed stays false, so the next call asks again.
            if (DeviceUtil.isIdentifierSupported()) {
                oaid = IdentifierUtil.getOaid(context);
                return oaid;
            }
            String providerOaid = new ProviderOaidClient().getOaid(context);
            if (providerOaid != null && !providerOaid.equals("")) {
                oaid = providerOaid;
                return providerOaid;
            }
            String fallbackOaid = new FallbackOaidClient().getOaid(context);
            if (fallbackOaid != null && !fallbackOaid.equals("")) {
                oaid = fallbackOaid;
                return fallbackOaid;
            }
            lookupFailed = true;
            return oaid;
        }
    }
}
