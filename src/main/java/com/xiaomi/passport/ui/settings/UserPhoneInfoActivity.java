/*
 * Shows the first stored account's ID and its phone number as returned by the sign-in service.
 * onCreate starts an AccountTask that fetches the phone with the account's pass token into the
 * phone field, and UserPhoneCallback receives the task's result with this activity. showPhone then
 * copies the account name and the phone into the two text views.
 */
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
 * The signed-in account (account). On opening, its phone is asked of the sign-in service with its pass token (phoneTask); showPhone()
 * then shows its ID and phone.
 */
public class UserPhoneInfoActivity extends Activity {
    /** The running request. */
    public AccountTask phoneTask;
    /** The account shown. */
    public Account account;

    private TextView accountText;
    private TextView phoneText;
    /**
     * Written inside the task and read by showPhone, hence volatile. It is null until the fetch
     * returns, and TextView.setText(null) then shows empty text.
     */
    private volatile String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.xiaomi");
        if (accounts.length == 0) {
            finish();
            return;
        }
        account = accounts[0];
        setContentView(R.layout.passport_activity_user_phone);
        accountText = findViewById(R.id.passport_user_id);
        phoneText = findViewById(R.id.passport_phone);
        String passToken = AccountResponseHelper.getPassToken(getApplicationContext(), account);
        // The task is kept in phoneTask so that onDestroy can cancel it.
        phoneTask = new AccountTask(() -> phone = LoginHelper.getUserPhone(account.name, passToken), new UserPhoneCallback(this))
                .execute();
    }

    @Override
    protected void onDestroy() {
        if (phoneTask != null) {
            phoneTask.cancel();
        }
        super.onDestroy();
    }

    /** Shows the account's ID and the phone the service answered. */
    public void showPhone() {
        accountText.setText(account.name);
        phoneText.setText(phone);
    }
}
