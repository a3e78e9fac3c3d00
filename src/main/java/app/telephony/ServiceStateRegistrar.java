/*
 * Runnable that creates the service-state listener, stores it on the waiter and registers it with
 * the waiter's TelephonyManager for service-state events.
 */
package app.telephony;

import android.telephony.PhoneStateListener;

public class ServiceStateRegistrar implements Runnable {
    public final ServiceStateWaiter waiter;

    public ServiceStateRegistrar(ServiceStateWaiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public void run() {
        waiter.stateListener = new ServiceStateListener(this, waiter.subscriptionId);
        waiter.telephonyManager.listen(waiter.stateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
    }
}
