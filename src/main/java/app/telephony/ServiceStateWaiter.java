/*
 * Waits for one subscription to come into service. await starts a HandlerThread, posts a
 * ServiceStateRegistrar to it and blocks the caller on latch until it is counted down or timeoutMs
 * passes. The finally block posts the removal of any stored stateListener to the same thread, then
 * quits it. The latch starts at one and is never reset, so once it has reached zero a second await
 * on the same waiter returns true at once.
 */
package app.telephony;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Blocks until one subscription reports STATE_IN_SERVICE or the time runs out. The listener is
 * registered from a thread of its own, since PhoneStateListener needs a Looper.
 */
public class ServiceStateWaiter {
    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile PhoneStateListener stateListener;
    public final int subscriptionId;
    public final TelephonyManager telephonyManager;

    public ServiceStateWaiter(Context context, int subscriptionId) {
        this.subscriptionId = subscriptionId;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Bound to subscriptionId, so a listener registered through it hears only that
        // subscription.
        this.telephonyManager = manager.createForSubscriptionId(subscriptionId);
    }

    /**
     * True when the subscription came into service within timeoutMs.
     */
    public static boolean waitForService(Context context, int subscriptionId, long timeoutMs)
            throws InterruptedException {
        return new ServiceStateWaiter(context, subscriptionId).await(timeoutMs);
    }

    public boolean await(long timeoutMs) throws InterruptedException {
        HandlerThread thread = new HandlerThread("ServiceStateWaiter");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(new ServiceStateRegistrar(this));
        try {
            // False on timeout; an interrupt throws, and the finally block still cleans up.
            return latch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } finally {
            // Runs after the registration on the same thread, so the listener is always removed.
            handler.post(() -> {
                if (stateListener != null) {
                    telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_NONE);
                }
            });
            // quitSafely lets the removal that was already posted run before the looper stops.
            thread.quitSafely();
        }
    }

    /**
     * Listener for one subscription; the waiter's telephonyManager is already bound to it.
     */
    public class ServiceStateCallback extends PhoneStateListener {
        public final int callbackSubscriptionId;

        public ServiceStateCallback(int subscriptionId) {
            super();
            this.callbackSubscriptionId = subscriptionId;
        }
    }
}
