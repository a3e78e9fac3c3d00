/*
 * Event with a numeric Drariro state that GlobalSubscriber maps onto account login status.
 */
package app.events;

public class DrariroStatusEvent {
    public int state;

    public DrariroStatusEvent(int state) {
        this.state = state;
    }
}
