/*
 * Offers the bound binder to HeytapIdClient's binderQueue, waiting at most one second for room,
 * and clears the client's idInterface on disconnect.
 */
package com.xiaomi.onetrack.h.oaid.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

public class HeytapIdServiceConnection implements ServiceConnection {
    public final HeytapIdClient client;

    public HeytapIdServiceConnection(HeytapIdClient client) {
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
        // Drops the proxy so the client no longer holds an interface to a lost connection.
        client.idInterface = null;
    }
}
