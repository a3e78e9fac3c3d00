/*
 * Carries a user id. The constructor throws IllegalArgumentException when an event is marked both
 * online and offline.
 */
package app.call.model;

public class PresenceEvent {
    public long userId;

    public PresenceEvent(long userId, boolean isOnline, boolean isOffline) {

        this.userId = userId;

        if (isOnline && isOffline) {
            throw new IllegalArgumentException("online && isLogoff");
        }
    }
}
