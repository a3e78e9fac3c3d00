package com.xiaomi.passport.ui.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import app.account.exception.InvalidCredentialException;
import app.account.passport.ui.R;
import app.passport.account.helper.AccountResponseHelper;
import app.passport.core.api.notification.NotificationType;
import app.passport.settings.AccountTask;
import app.passport.settings.EmailActivateClickListener;
import app.passport.settings.UserInfoCallback;

/**
 * A screen without its own content that asks one thing about the account's details: whether to send the
 * e-mail activation message. OK runs a check (b_3) that the account (a_5) is signed in; nothing is sent to
 * the service from here. a() closes the screen with RESULT_OK.
 */
public class UserInfoTransparentActivity extends Activity {
    /** The running check. */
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

    /** The check is done. */
    public void a() {
        setResult(RESULT_OK);
        finish();
    }

    /** Checks that the account is signed in (holds a pass token); the type asked for is not sent on. */
    public static void a(UserInfoTransparentActivity activity, NotificationType type) {
        String passToken = AccountResponseHelper.getPassToken(activity.getApplicationContext(), activity.a_5);
        activity.b_3 = new AccountTask(() -> {
            if (passToken == null) {
                throw new InvalidCredentialException("not signed in");
            }
        }, new UserInfoCallback(activity)).execute();
    }
}
