/*
 * Fetches an OAID from Samsung's DeviceIdService through an explicit class-name bind. It waits up
 * to one second for SamsungServiceConnection to queue the binder, then calls getOaid through a
 * SamsungIdService.Proxy; the finally block unbinds the service.
 */
package com.xiaomi.onetrack.h.oaid.services;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.onetrack.util.oaid.aidl.SamsungIdService;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SamsungOaidClient {
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public ServiceConnection serviceConnection = new SamsungServiceConnection(this);

    public String getOaid(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService");
        if (!context.bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE)) {
            // No binding exists when bindService returns false, so this path skips unbindService.
            return "";
        }
        try {
            // Wait up to one second for the service to connect
            IBinder service = binderQueue.poll(1, TimeUnit.SECONDS);
            if (service != null) {
                SamsungIdService.Proxy id = new SamsungIdService.Proxy(service);
                return id.getOaid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
            }
        }
        // Returned on timeout or a caught exception, after the binding has been released.
        return "";
    }
}
