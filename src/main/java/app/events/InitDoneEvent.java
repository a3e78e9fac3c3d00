/*
 * Marker event with no data; GlobalSubscriber only logs it.
 */
package app.events;

public class InitDoneEvent {
}
