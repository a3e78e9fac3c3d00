/*
 * Marker event that starts GlobalSubscriber's token refresh or login-status downgrade.
 */
package app.events;

public class ServiceTokenExpiredEvent {
}
