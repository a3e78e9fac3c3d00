/*
 * Marker event; GlobalSubscriber answers it by fetching and saving user info.
 */
package app.events;

public class PersonInfoEditEvent {
}
