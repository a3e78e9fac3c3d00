package app.events;

/**
 * Marker event that makes GlobalSubscriber call initDrariro.
 */
public class DrariroServiceConnectedEvent {
}
