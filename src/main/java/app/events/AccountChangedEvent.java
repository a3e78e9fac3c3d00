package app.events;

/**
 * Posted by app.account.AccountManager2 when the current account object is replaced or cleared.
 */
public class AccountChangedEvent {
}
