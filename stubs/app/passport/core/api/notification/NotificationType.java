// Stand-in for the sign-in SDK's NotificationType (the maker's account SDK, not served): what a notification
// request to the server asks for.
package app.passport.core.api.notification;

public enum NotificationType {
    SEND_EMAIL_ACTIVATE_MESSAGE
}
