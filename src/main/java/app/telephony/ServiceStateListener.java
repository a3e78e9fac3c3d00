/*
 * Counts down the waiter's latch whenever the watched subscription reports STATE_IN_SERVICE and
 * ignores every other state.
 */
package app.telephony;

import android.telephony.ServiceState;

public class ServiceStateListener extends ServiceStateWaiter.ServiceStateCallback {
    public final ServiceStateRegistrar registrar;

    public ServiceStateListener(ServiceStateRegistrar registrar, int subscriptionId) {
        // ServiceStateCallback is an inner class, so the waiter is supplied as its enclosing
        // instance.
        registrar.waiter.super(subscriptionId);
        this.registrar = registrar;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        if (serviceState.getState() == ServiceState.STATE_IN_SERVICE) {
            registrar.waiter.latch.countDown();
        }
    }
}
