/*
 * Binds to an external host service through an explicit component intent. Once connected, it
 * checks the API level the service reports and registers a DeviceIdCallbackStub that points back
 * to this object. bind() starts the flow with the application context from AppRuntime. The shared
 * connection object then stores the resulting interface in service and clears it on disconnect, so
 * callers must expect service to be null until the asynchronous connect has happened.
 */
package app.events;

import app.call.AppRuntime;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.log.Logger;
import app.miot.host.IMiTVHostService;

public class DeviceIdService {

    public static final DeviceIdService INSTANCE = new DeviceIdService();
    public String serviceName = "";
    public String deviceId;
    public String did;
    public String partnerId;

    /**
     * Set only by the connection callbacks; null before the first connect and again after a
     * disconnect.
     */
    public IMiTVHostService service;
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.i("MiDeviceUniqueIdUtils", "MiTvHostService connected...");
            // asInterface wraps the raw binder, and the null check below covers a null result, in
            // which case nothing is registered.
            DeviceIdService.this.service = IMiTVHostService.ServiceStub.asInterface(service);
            if (DeviceIdService.this.service != null) {
                try {
                    Logger.i("MiDeviceUniqueIdUtils", "$$$$$$Try to get MiotDeviceId...");
                    // getResultCode is read and logged as the service API level; a value below 1
                    // returns before registerCallback, so that connection never gets a callback
                    // attached.
                    int apiLevel = ((IMiTVHostService.ServiceStub.ServiceProxy) DeviceIdService.this.service).getResultCode();
                    Logger.i("MiDeviceUniqueIdUtils", "$$$$$$check TVHostService apilevel: " + apiLevel);
                    if (apiLevel < 1) {
                        Logger.e("MiDeviceUniqueIdUtils", "the api level is less than 1, cannot get DID");
                        return;
                    }

                    ((IMiTVHostService.ServiceStub.ServiceProxy) DeviceIdService.this.service).registerCallback(new DeviceIdCallbackStub(DeviceIdService.this));
                } catch (RemoteException e) {
                    Logger.error("MiDeviceUniqueIdUtils", "error bind DID service: ", e);
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.i("MiDeviceUniqueIdUtils", "MiTvHostService DISconnected...");
            DeviceIdService.this.service = null;
        }
    };


    public void bind() {
        Logger.i("MiDeviceUniqueIdUtils", "try to bind did service");
        Intent intent = new Intent();
        // Package and class are named directly, so the bind does not depend on intent resolution
        // by action.
        intent.setClassName("com.xiaomi.miplay", "com.xiaomi.iot.MiTVHostService");
        Logger.i("MiDeviceUniqueIdUtils", "try to bind aidl service");
        // BIND_AUTO_CREATE starts the host service if it is not running; the interface arrives
        // later in onServiceConnected, not from this call.
        AppRuntime.getInstance().context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
    }
}
