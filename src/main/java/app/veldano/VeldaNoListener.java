/*
 * Forwards each nearby-device callback to one method of the current call-event listener, and drops
 * the callback when no listener is set. The listener is looked up on every call, so one set after
 * startup is used from then on. Discovery results go to onStatus and advertising results go to
 * onEvent, both with the raw code.
 */
package app.veldano;

import app.call.AppRuntime;
import app.call.listener.CallEventListener;
import app.call.model.CallParticipant;
import app.call.model.CallToken;
import app.call.model.ScanDevice;

/**
 * Where nearby-device news goes (AppRuntime.getVeldaNoListener()): on to the app's call-event
 * listeners (AppRuntime.listenerDispatcher, set once the main screen is up; before that nobody
 * listens). Result codes: 1 success, 2 error, 3 start ok, 4 start error, 5 stop ok, 6 stop error,
 * 7 service missing.
 */
public class VeldaNoListener {

    /**
     * One shared instance that holds no state of its own.
     */
    public static final VeldaNoListener INSTANCE = new VeldaNoListener();

    /**
     * Read fresh on every call and never cached, so it may be null.
     */
    private static CallEventListener target() {
        return AppRuntime.getInstance().listenerDispatcher;
    }

    public void onDiscoveryResult(int code) {
        CallEventListener target = target();
        if (target != null) {
            target.onStatus(code);
        }
    }

    public void onAdvertisingResult(int code) {
        CallEventListener target = target();
        if (target != null) {
            target.onEvent(code);
        }
    }

    /**
     * participant and device are passed on unchanged.
     */
    public void onDeviceFound(CallParticipant participant, ScanDevice device) {
        CallEventListener target = target();
        if (target != null) {
            target.onParticipantUpdated(participant, device);
        }
    }

    /**
     * The lost device's uuid; listeners take it through onUserJoined and drop the device.
     */
    public void onDeviceLost(long uuid) {
        CallEventListener target = target();
        if (target != null) {
            target.onUserJoined(uuid);
        }
    }

    /**
     * code and message are passed through as they are, without any mapping.
     */
    public void onError(int code, String message) {
        CallEventListener target = target();
        if (target != null) {
            target.onError(code, message);
        }
    }

    /**
     * An NFC tap read a device token (its Wi-Fi MAC): the call screen looks for that device.
     */
    public void onNfcInfo(CallToken token) {
        CallEventListener target = target();
        if (target != null) {
            target.onSessionInfo(token);
        }
    }
}
