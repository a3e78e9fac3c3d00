package app.events;

/**
 * Marker event. GlobalSubscriber re-runs initDrariro on a background thread.
 */
public class GetServiceTokenEvent {
}
