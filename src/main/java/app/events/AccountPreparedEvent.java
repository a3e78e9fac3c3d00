package app.events;

/**
 * Posted when a logged-in account is available (restored at start or just signed in); GlobalSubscriber
 * then initialises the long connection with its uuid and tokens.
 */
public class AccountPreparedEvent {
}
