/*
 * Host-service callback binder holding the DeviceIdService that registered it, as owner.
 */
package app.events;

import app.miot.host.IMiTVHostCallback;

public class DeviceIdCallbackStub extends IMiTVHostCallback.CallbackStub {
    public final DeviceIdService owner;

    public DeviceIdCallbackStub(DeviceIdService owner) {
        this.owner = owner;
    }

}
