/*
 * Receives the two Binder callbacks of a remote host service and stores the reported device
 * identity. CallbackStub registers itself under its interface descriptor, and onTransact
 * dispatches on the code. Code FIRST_CALL_TRANSACTION unpacks a Bundle and writes its "did" and
 * "partner_id" into the DeviceIdService that owns the stub. The next code only logs the Bundle's
 * error text. Both reply with no exception, and unknown codes fall through to Binder's default
 * handling.
 */
package app.miot.host;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.log.Logger;
import app.events.DeviceIdCallbackStub;
import app.events.DeviceIdService;

public interface IMiTVHostCallback extends IInterface {
    abstract class CallbackStub extends Binder implements IMiTVHostCallback {
      /**
       * The sending side must use these two codes in this order: onCallback first, then onError.
       */
      private static final int TRANSACTION_onCallback = Binder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_onError = Binder.FIRST_CALL_TRANSACTION + 0x1;

        public CallbackStub() {
            attachInterface(this, "com.xiaomi.iot.IMiTVHostCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

      @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.xiaomi.iot.IMiTVHostCallback");
                    return true;
                case TRANSACTION_onCallback:
                    data.enforceInterface("com.xiaomi.iot.IMiTVHostCallback");
                    Bundle result=null;
                // A leading non-zero int means a Bundle follows in the parcel. Zero means the
                // sender passed null.
                if (data.readInt() != 0) {
                    result = Bundle.CREATOR.createFromParcel(data);
                }
                // the result carries the device id and partner id for the owning service
                DeviceIdCallbackStub callbackStub = (DeviceIdCallbackStub) this;
                // Because of the cast above, this path works only when the stub is a
                // DeviceIdCallbackStub. With a null Bundle, nothing on the owner changes.
                if (result == null) {
                    Logger.debug("MiotDid", "result is null");
                } else {
                    // Missing keys read as null, so the owner's did or partnerId can be
                    // overwritten with null.
                    String did = result.getString("did");
                    String partnerId = result.getString("partner_id");
                    DeviceIdService service = callbackStub.owner;
                    service.did = did;
                    service.partnerId = partnerId;
                    Logger.debug("MiotDid", "$$$$$$did = " + did + ", partnerId = " + partnerId);
                }
                reply.writeNoException();
                return true;
                case TRANSACTION_onError:
                    data.enforceInterface("com.xiaomi.iot.IMiTVHostCallback");
                Bundle error = null;
                if (data.readInt() != 0) {
                    error = Bundle.CREATOR.createFromParcel(data);
                }
                if (error == null) {
                    Logger.debug("MiotDid", "error obj is null");
                } else {
                    Logger.debug("MiotDid", "$$$$$$error info: " + error.getString("error_info"));
                }
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

}
