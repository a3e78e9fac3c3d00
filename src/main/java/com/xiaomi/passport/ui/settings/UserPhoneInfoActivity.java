package com.xiaomi.passport.ui.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.account.passport.ui.R;
import app.helper.LoginHelper;
import app.passport.account.helper.AccountResponseHelper;
import app.passport.settings.AccountTask;
import app.passport.settings.UserPhoneCallback;

/**
 * The signed-in account (s). On opening, its phone is asked of the sign-in service with its pass token (t); u()
 * then shows its ID and phone.
 */
public class UserPhoneInfoActivity extends Activity {
    /** The running request. */
    public AccountTask t;
    /** The account shown. */
    public Account s;

    private TextView accountText;
    private TextView phoneText;
    private volatile String phone;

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
        phoneText = findViewById(R.id.passport_phone);
        String passToken = AccountResponseHelper.getPassToken(getApplicationContext(), s);
        t = new AccountTask(() -> phone = LoginHelper.getUserPhone(s.name, passToken), new UserPhoneCallback(this))
                .execute();
    }

    @Override
    protected void onDestroy() {
        if (t != null) {
            t.cancel();
        }
        super.onDestroy();
    }

    /** Shows the account's ID and the phone the service answered. */
    public void u() {
        accountText.setText(s.name);
        phoneText.setText(phone);
    }
}
