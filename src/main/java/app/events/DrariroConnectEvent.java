/*
 * Event carrying Drariro's connection flag, recorded and forwarded by GlobalSubscriber.
 */
package app.events;

public class DrariroConnectEvent {
    public boolean connected;

    public DrariroConnectEvent(boolean connected) {
        this.connected = connected;
    }
}
