package app.voip.service.core.events;

/**
 * Posted on EventBus when the server removes this device from a room (KICK push).
 */
public class KickEvent {
}
