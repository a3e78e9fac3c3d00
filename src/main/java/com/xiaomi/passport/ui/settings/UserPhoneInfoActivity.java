package com.xiaomi.passport.ui.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.account.exception.InvalidCredentialException;
import app.account.passport.ui.R;
import app.passport.account.helper.AccountResponseHelper;
import app.passport.settings.AccountTask;
import app.passport.settings.UserPhoneCallback;

/**
 * The signed-in account (s). On opening, the account's sign-in is checked (t: it holds a pass token); u()
 * then shows its ID.
 */
public class UserPhoneInfoActivity extends Activity {
    /** The running check. */
    public AccountTask t;
    /** The account shown. */
    public Account s;

    private TextView accountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.xiaomi");
        if (accounts.length == 0) {
            finish();
            return;
        }
        s = accounts[0];
        setContentView(R.layout.passport_activity_user_phone);
        accountText = findViewById(R.id.passport_user_id);
        String passToken = AccountResponseHelper.getPassToken(getApplicationContext(), s);
        t = new AccountTask(() -> {
            if (passToken == null) {
                throw new InvalidCredentialException("not signed in");
            }
        }, new UserPhoneCallback(this)).execute();
    }

    @Override
    protected void onDestroy() {
        if (t != null) {
            t.cancel();
        }
        super.onDestroy();
    }

    /** Shows the confirmed account's ID. */
    public void u() {
        accountText.setText(s.name);
    }
}
