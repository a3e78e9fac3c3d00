package app.call.listener;

/**
 * Nearby-device discovery toggles (implemented by VeldaNoDiscovery).
 */
public interface ParticipantMarker {
    void startAdvertising();

    void startDiscovery();

    void stopDiscovery();
}
