/*
 * Reads an OUID from the com.heytap.openid IdentifyService over a binding that lasts one query.
 * getOaid binds, then waits up to one second on binderQueue for the binder that
 * HeytapIdServiceConnection offers from onServiceConnected. It wraps that binder as a
 * HeytapIdService and calls queryOuid, which passes the app's package name, the SHA-1 of its first
 * signing certificate and the "OUID" tag to getId. After a successful bind, the finally block
 * always unbinds.
 */
package com.xiaomi.onetrack.h.oaid.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;

import com.xiaomi.onetrack.util.oaid.aidl.HeytapIdService;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class HeytapIdClient {
    /**
     * Capacity of one: it holds the single binder handed from the connection callback to the
     * thread waiting in getOaid.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public ServiceConnection serviceConnection = new HeytapIdServiceConnection(this);
    public HeytapIdService idInterface;
    /**
     * Computed once per instance on the first query; if the signatures or the digest can't be
     * obtained, it stays null and the next query recomputes it.
     */
    public String signatureHash;

    private boolean isHeytapAvailable(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.heytap.openid", 0);
            if (packageInfo == null) {
                return false;
            }
            if (packageInfo.versionCode < 1) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private String queryOuid(String ouidTag, Context context) {
        String packageName = context.getPackageName();
        if (signatureHash == null) {
            Signature[] signatures = null;
            try {
                signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (Exception e) {
                e.printStackTrace();
            }
            byte[] hash;
            if (signatures != null && signatures.length > 0) {
                hash = signatures[0].toByteArray();
                try {
                    // Lower-case hex SHA-1 of the first signing certificate
                    MessageDigest digest = MessageDigest.getInstance("SHA1");
                    if (digest != null) {
                        byte[] array = digest.digest(hash);
                        StringBuilder hexString = new StringBuilder();
                        for (byte value : array) {
                            // OR-ing with 256 forces three hex digits, so substring keeps two with
                            // a leading zero: byte 0x0A gives 266, "10a", "0a"; byte -1 gives 511,
                            // "1ff", "ff".
                            hexString.append(Integer.toHexString((value & 255) | 256).substring(1, 3));
                        }
                        signatureHash = hexString.toString();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // This runs inside getOaid's try block, so a failed cast or a remote error is printed
        // there and "" is returned.
        return ((HeytapIdService.Stub.Proxy) idInterface).getId(packageName, signatureHash, ouidTag);
    }

    public String getOaid(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
        if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            try {
                IBinder service = binderQueue.poll(1, TimeUnit.SECONDS);
                if (service != null) {
                    idInterface = HeytapIdService.Stub.asInterface(service);
                    if (idInterface !=  null) {
                        return queryOuid("OUID", context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    context.unbindService(serviceConnection);
                } catch (Exception e) {
                }
            }
        }
        // Reached when the bind fails, no binder arrives within the second, asInterface yields
        // null, or an exception is caught.
        return "";
    }
}
