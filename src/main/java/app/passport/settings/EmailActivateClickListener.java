/*
 * Dialog button listener that asks UserInfoTransparentActivity to send an email activation
 * message. It ignores which button was pressed, so any button that uses this listener sends the
 * message.
 */
package app.passport.settings;

import android.content.DialogInterface;

import app.passport.core.api.notification.NotificationType;

import com.xiaomi.passport.ui.settings.UserInfoTransparentActivity;

public class EmailActivateClickListener implements DialogInterface.OnClickListener {
    public final UserInfoTransparentActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserInfoTransparentActivity.sendNotification(this.activity, NotificationType.SEND_EMAIL_ACTIVATE_MESSAGE);
    }

    public EmailActivateClickListener(UserInfoTransparentActivity activity) {
        this.activity = activity;
    }
}
