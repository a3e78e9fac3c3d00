// Stand-in for the sign-in SDK's NotificationRequiredException (the maker's account SDK, not served): the service
// wants the user to read a page before signing in; notificationUrl is that page.
package app.account.exception;

public class NotificationRequiredException extends Exception {
    public final String notificationUrl;

    public NotificationRequiredException(String notificationUrl) {
        super("notification required");
        this.notificationUrl = notificationUrl;
    }
}
