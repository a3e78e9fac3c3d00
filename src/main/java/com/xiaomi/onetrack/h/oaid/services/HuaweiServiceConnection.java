/*
 * Hands the connected binder to HuaweiOaidClient's binderQueue, waiting at most one second for
 * room, and ignores disconnects because the client keeps no proxy field to clear.
 */
package com.xiaomi.onetrack.h.oaid.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

public class HuaweiServiceConnection implements ServiceConnection {
    public final HuaweiOaidClient client;

    public HuaweiServiceConnection(HuaweiOaidClient client) {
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
    }
}
