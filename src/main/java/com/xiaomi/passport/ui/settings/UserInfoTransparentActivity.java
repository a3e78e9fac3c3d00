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
 * e-mail activation message. OK asks the sign-in service (b_3) to send it for the account (a_5), with its
 * pass token. a() closes the screen with RESULT_OK.
 */
public class UserInfoTransparentActivity extends Activity {
    /** The running request. */
    public AccountTask b_3;
    /** The account it is about. */
    public Account a_5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.xiaomi");
        if (accounts.length == 0) {
            finish();
            return;
        }
        a_5 = accounts[0];
        new AlertDialog.Builder(this)
                .setMessage(R.string.passport_email_activate)
                .setPositiveButton(R.string.ok, new EmailActivateClickListener(this))
                .setNegativeButton(android.R.string.cancel, (d, which) -> finish())
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onDestroy() {
        if (b_3 != null) {
            b_3.cancel();
        }
        super.onDestroy();
    }

    /** The message was sent. */
    public void a() {
        setResult(RESULT_OK);
        finish();
    }

    /** Asks the sign-in service to send the account the notification of the type, with its pass token. */
    public static void a(UserInfoTransparentActivity activity, NotificationType type) {
        String passToken = AccountResponseHelper.getPassToken(activity.getApplicationContext(), activity.a_5);
        activity.b_3 = new AccountTask(() -> LoginHelper.sendNotification(activity.a_5.name, passToken, type),
                new UserInfoCallback(activity)).execute();
    }
}
