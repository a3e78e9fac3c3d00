/*
 * Fetches an OAID from the com.huawei.hwid OPENIDS_SERVICE by binding, waiting up to one second
 * for the binder that HuaweiServiceConnection queues, and calling getOaid through a
 * HuaweiIdService.Proxy.
 */
package com.xiaomi.onetrack.h.oaid.services;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.onetrack.util.oaid.aidl.HuaweiIdService;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class HuaweiOaidClient {
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public ServiceConnection serviceConnection = new HuaweiServiceConnection(this);

    public String getOaid(Context context) {
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        // A failed bind returns "" at once, so the finally block that unbinds runs only after a
        // successful bind.
        if (!context.bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE)) {
            return "";
        }
        try {
            // Wait up to one second for the service to connect
            IBinder service = binderQueue.poll(1, TimeUnit.SECONDS);
            if (service != null) {
                HuaweiIdService.Proxy id = new HuaweiIdService.Proxy(service);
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
        // Reached on timeout or a caught exception; the binding has already been released by then.
        return "";
    }
}
