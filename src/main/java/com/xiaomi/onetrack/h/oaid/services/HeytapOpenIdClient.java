/*
 * Obtains an OUID from the com.heytap.openid IdentifyService through a binding that lasts one
 * call. getOaid binds with an explicit component and action, then blocks up to one second on
 * binderQueue until HeytapServiceConnection supplies the binder. It wraps the binder as a
 * HeytapOpenIdService and calls queryOuid. queryOuid sends the caller's package name, a lower-case
 * hex SHA-1 of its first signing certificate and the "OUID" tag through getId. After a successful
 * bind, the finally block always unbinds.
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

import com.xiaomi.onetrack.util.oaid.aidl.HeytapOpenIdService;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class HeytapOpenIdClient {
    /**
     * Single-slot handoff between the connection callback and the thread blocked in getOaid.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public ServiceConnection serviceConnection = new HeytapServiceConnection(this);
    public HeytapOpenIdService idInterface;
    /**
     * Cached per instance after the first successful hash; if the signatures or the digest are
     * unavailable, it remains null and the next query retries.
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
                            // Setting the ninth bit with 256 makes toHexString yield three digits,
                            // so substring(1, 3) keeps a zero-padded pair: 0x05 becomes 261,
                            // "105", "05"; -16 becomes 496, "1f0", "f0".
                            hexString.append(Integer.toHexString((value & 255) | 256).substring(1, 3));
                        }
                        signatureHash = hexString.toString();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // A ClassCastException or remote failure propagates to getOaid's catch, which prints it
        // and falls through to return "".
        return ((HeytapOpenIdService.Stub.Proxy) idInterface).getId(packageName, signatureHash, ouidTag);
    }

    public String getOaid(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
        if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            try {
                IBinder service = binderQueue.poll(1, TimeUnit.SECONDS);
                if (service != null) {
                    idInterface = HeytapOpenIdService.Stub.asInterface(service);
                    if (idInterface !=  null) {
                        return queryOuid("OUID", context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Unbind errors are swallowed so they cannot replace the value already being
                    // returned.
                    context.unbindService(serviceConnection);
                } catch (Exception e) {
                }
            }
        }
        return "";
    }
}
