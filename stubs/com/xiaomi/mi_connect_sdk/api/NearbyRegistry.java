// Stand-in for the MiConnect service's radio side (not served): the devices that are "near" each
// other in this process. Every DefaultMiApp is one device; a run or a test can place more devices
// near (place / remove) and read back what was sent to them.
package com.xiaomi.mi_connect_sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class NearbyRegistry {

    /**
     * False plays a phone without the MiConnect service: every app call is answered with
     * onServiceError.
     */
    public static volatile boolean serviceAvailable = true;

    /**
     * Endpoint info (json: name, commType, wifiMac, ...) the next DefaultMiApp reports for itself;
     * null gives a generated one.
     */
    public static volatile String localEndpointInfo;

    static final Object LOCK = new Object();
    static final List<Endpoint> endpoints = new ArrayList<>();
    private static int nextId = 1;
    private static Handler handler;

    private NearbyRegistry() {
    }

    /**
     * One device in range.
     */
    public static class Endpoint {
        public final int id;
        public final int appId;
        public volatile String endpointInfo;
        volatile byte[] advData;
        volatile boolean advertising;
        volatile boolean discovering;
        /**
         * The app behind this device, or null for a device placed by a run or a test.
         */
        final DefaultMiApp app;
        final List<Integer> connections = new ArrayList<>();
        /**
         * Payloads other devices sent to this one (kept for placed devices).
         */
        public final List<byte[]> receivedPayloads = new ArrayList<>();

        Endpoint(int id, int appId, String endpointInfo, DefaultMiApp app) {
            this.id = id;
            this.appId = appId;
            this.endpointInfo = endpointInfo;
            this.app = app;
        }

        public boolean isAdvertising() {
            return advertising;
        }

        public boolean isDiscovering() {
            return discovering;
        }
    }

    /**
     * Places an advertising device near: every app discovering with the same app id finds it.
     */
    public static Endpoint place(int appId, String endpointInfo, byte[] advData) {
        Endpoint endpoint;
        synchronized (LOCK) {
            endpoint = new Endpoint(nextId++, appId, endpointInfo, null);
            endpoint.advData = advData;
            endpoint.advertising = true;
            endpoints.add(endpoint);
        }
        announce(endpoint);
        return endpoint;
    }

    /**
     * Takes a placed device out of range: discovering apps lose it, connected ones are
     * disconnected.
     */
    public static void remove(Endpoint endpoint) {
        synchronized (LOCK) {
            if (!endpoints.remove(endpoint)) {
                return;
            }
        }
        leave(endpoint);
    }

    /**
     * Forgets every device (between tests).
     */
    public static void reset() {
        synchronized (LOCK) {
            endpoints.clear();
            nextId = 1;
        }
        serviceAvailable = true;
        localEndpointInfo = null;
    }

    static Endpoint register(int appId, DefaultMiApp app) {
        synchronized (LOCK) {
            int id = nextId++;
            String info = localEndpointInfo != null ? localEndpointInfo
                    : "{\"name\":\"device" + id + "\",\"commType\":2,\"wifiMac\":\"" + String.format("02:00:00:00:%02x:%02x", (id >> 8) & 0xff, id & 0xff) + "\"}";
            Endpoint endpoint = new Endpoint(id, appId, info, app);
            endpoints.add(endpoint);
            return endpoint;
        }
    }

    static void unregister(Endpoint endpoint) {
        synchronized (LOCK) {
            endpoints.remove(endpoint);
        }
        leave(endpoint);
    }

    static Endpoint find(int id) {
        synchronized (LOCK) {
            for (Endpoint endpoint : endpoints) {
                if (endpoint.id == id) {
                    return endpoint;
                }
            }
            return null;
        }
    }

    static List<Endpoint> snapshot() {
        synchronized (LOCK) {
            return new ArrayList<>(endpoints);
        }
    }

    /**
     * Callbacks reach apps later on the main thread, never inside the call that caused them.
     */
    static void post(Runnable runnable) {
        synchronized (LOCK) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(runnable);
    }

    /**
     * Tells every app discovering with the same app id that this advertiser is in range.
     */
    static void announce(Endpoint advertiser) {
        for (Endpoint other : snapshot()) {
            if (other != advertiser && other.app != null && other.discovering && other.appId == advertiser.appId) {
                other.app.deliverFound(advertiser);
            }
        }
    }

    /**
     * Tells every app that saw or was connected to this device that it is gone.
     */
    static void leave(Endpoint gone) {
        for (Endpoint other : snapshot()) {
            if (other == gone || other.app == null || other.appId != gone.appId) {
                continue;
            }
            boolean connected;
            synchronized (LOCK) {
                connected = other.connections.remove((Integer) gone.id);
            }
            if (connected) {
                other.app.deliverDisconnection(gone.id);
            }
            if (other.discovering && gone.advertising) {
                other.app.deliverLost(gone);
            }
        }
    }
}
