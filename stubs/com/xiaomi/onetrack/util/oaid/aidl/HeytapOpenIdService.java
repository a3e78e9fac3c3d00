// Stand-in for the OneTrack analytics SDK internals (not served): binder client of the Heytap open-id
// service (interface com.heytap.openid.IOpenID, call 1 = getSerID(package, signature hash, id type)).
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HeytapOpenIdService extends IInterface {

    String getId(String packageName, String signatureHash, String idType) throws RemoteException;

    abstract class Stub extends Binder implements HeytapOpenIdService {
        public static final String DESCRIPTOR = "com.heytap.openid.IOpenID";

        public static HeytapOpenIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof HeytapOpenIdService) {
                return (HeytapOpenIdService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements HeytapOpenIdService {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getId(String packageName, String signatureHash, String idType) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(signatureHash);
                    data.writeString(idType);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (RemoteException e) {
                    // A RemoteException from transact leaves here as IllegalStateException, even
                    // though getId declares RemoteException; a proxy made by the Android AIDL tool
                    // passes the RemoteException on to the caller instead.
                    throw new IllegalStateException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
