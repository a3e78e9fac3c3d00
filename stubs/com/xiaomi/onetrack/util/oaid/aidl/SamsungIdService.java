// Stand-in for the OneTrack analytics SDK internals (not served): binder client of the Samsung service
// (interface com.samsung.android.deviceidservice.IDeviceIdService, call 1 = the OAID).
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * getOaid writes the descriptor token, makes binder call 1, rethrows a remote exception from the
 * reply, then reads one string.
 */
public interface SamsungIdService extends IInterface {

    String getOaid() throws RemoteException;

    class Proxy implements SamsungIdService {
        public static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

        public final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getOaid() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
