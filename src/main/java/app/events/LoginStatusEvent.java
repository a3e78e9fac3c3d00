package app.events;

/**
 * Posted by app.account.AccountManager2 when the login status changes to anything but 1 (logged in).
 */
public class LoginStatusEvent {
}
