/*
 * Asks in a dialog whether to send the account an e-mail activation message. The OK button's
 * EmailActivateClickListener is given this activity. sendNotification stores the AccountTask it
 * starts in notificationTask so that onDestroy can cancel it, and UserInfoCallback receives that
 * task's result. onSent ends the screen with RESULT_OK, while Cancel finishes it without setting a
 * result.
 */
package com.xiaomi.passport.ui.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import app.account.passport.ui.R;
import app.helper.LoginHelper;
import app.passport.account.helper.AccountResponseHelper;
import app.passport.core.api.notification.NotificationType;
import app.passport.settings.AccountTask;
import app.passport.settings.EmailActivateClickListener;
import app.passport.settings.UserInfoCallback;

/**
 * A screen without its own content that asks one thing about the account's details: whether to send the
 * e-mail activation message. OK asks the sign-in service (notificationTask) to send it for the account (account), with its
 * pass token. onSent() closes the screen with RESULT_OK.
 */
public class UserInfoTransparentActivity extends Activity {
    /** The running request. */
    public AccountTask notificationTask;
    /** The account it is about. */
    public Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always the first stored account of the type; with none there is nothing to ask about,
        // and the screen closes at once.
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.xiaomi");
        if (accounts.length == 0) {
            finish();
            return;
        }
        account = accounts[0];
        new AlertDialog.Builder(this)
                .setMessage(R.string.passport_email_activate)
                .setPositiveButton(R.string.ok, new EmailActivateClickListener(this))
                .setNegativeButton(android.R.string.cancel, (d, which) -> finish())
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Null if the screen closed before any request was sent.
        if (notificationTask != null) {
            notificationTask.cancel();
        }
        super.onDestroy();
    }

    /** The message was sent. */
    public void onSent() {
        setResult(RESULT_OK);
        finish();
    }

    /** Asks the sign-in service to send the account the notification of the type, with its pass token. */
    public static void sendNotification(UserInfoTransparentActivity activity, NotificationType type) {
        // The pass token is read when the request is made, on the calling thread, and is passed on
        // as it is, even when it is null.
        String passToken = AccountResponseHelper.getPassToken(activity.getApplicationContext(), activity.account);
        activity.notificationTask = new AccountTask(() -> LoginHelper.sendNotification(activity.account.name, passToken, type),
                new UserInfoCallback(activity)).execute();
    }
}
