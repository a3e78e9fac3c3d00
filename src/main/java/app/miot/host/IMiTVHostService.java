/*
 * Client side of a remote host service with two calls, getResultCode and registerCallback.
 * asInterface turns a Binder into an IMiTVHostService. Each ServiceProxy method writes the
 * interface token, sends its transaction code, rethrows any remote exception, then recycles both
 * parcels.
 */
package app.miot.host;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMiTVHostService extends IInterface {

    abstract class ServiceStub extends Binder implements IMiTVHostService {
        /**
         * A null binder gives null. A binder living in this process returns its own local object,
         * so no parcels are needed. Anything else is wrapped in a ServiceProxy.
         */
        public static IMiTVHostService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.xiaomi.iot.IMiTVHostService");
            if ((iInterface != null) && (iInterface instanceof IMiTVHostService)) {
                return (IMiTVHostService) iInterface;
            }
            return new ServiceProxy(binder);
        }

        public static class ServiceProxy implements IMiTVHostService {
            public IBinder binder;

            public ServiceProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            public int getResultCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xiaomi.iot.IMiTVHostService");
                    // Code FIRST_CALL_TRANSACTION selects the result-code call, and flags 0 makes
                    // the call wait for the reply.
                    binder.transact(FIRST_CALL_TRANSACTION + 0x0, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void registerCallback(IMiTVHostCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xiaomi.iot.IMiTVHostService");
                    // A null callback is sent as a null binder rather than causing an exception.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    binder.transact(FIRST_CALL_TRANSACTION + 0x1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
