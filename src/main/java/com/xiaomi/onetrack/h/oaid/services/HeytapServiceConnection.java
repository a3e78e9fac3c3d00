/*
 * Forwards the connected binder to HeytapOpenIdClient's binderQueue, waiting up to one second for
 * space, and nulls the client's idInterface when the service disconnects.
 */
package com.xiaomi.onetrack.h.oaid.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

public class HeytapServiceConnection implements ServiceConnection {
    public final HeytapOpenIdClient client;

    public HeytapServiceConnection(HeytapOpenIdClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            client.binderQueue.offer(service, 1, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clears the proxy so the client stops holding an interface to a lost connection.
        client.idInterface = null;
    }
}
