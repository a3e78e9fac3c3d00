/*
 * ServiceConnection for OaidServiceClient: onServiceConnected offers the binder to the client's
 * binderQueue with a one-second timeout and prints any interruption, while onServiceDisconnected
 * does nothing.
 */
package com.xiaomi.onetrack.h.oaid.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

public class OaidProviderConnection implements ServiceConnection {
    public final OaidServiceClient provider;

    public OaidProviderConnection(OaidServiceClient provider) {
        this.provider = provider;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            provider.binderQueue.offer(service, 1, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
