package app.events;

/**
 * Posted on the default EventBus when the server removes this device from a call room (a KICK
 * push).
 */
public class KickEvent {
}
