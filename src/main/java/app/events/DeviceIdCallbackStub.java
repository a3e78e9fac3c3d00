package app.events;

import lib.voip.host.ITvHostCallback;

/**
 * Callback handed to the host service. It keeps its DeviceIdService as owner.
 */
public class DeviceIdCallbackStub extends ITvHostCallback.CallbackStub {
    public final DeviceIdService owner;

    public DeviceIdCallbackStub(DeviceIdService owner) {
        this.owner = owner;
    }

}
