/*
 * Entry activity for quick login. After checking that the launch intent's extras unparcel cleanly,
 * it either sends users without a password to ChangePasswordActivity or shows a QuickLoginFragment
 * built from the same extras. The password-change round trip uses request code 1, and
 * onActivityResult passes its result code on and closes. Every exit goes through finish, which
 * notifies the caller's account authenticator response with a null result.
 */
package com.xiaomi.passport.ui.internal;

import app.account.login.BaseLoginActivity;
import app.account.login.QuickLoginFragment;
import app.passport.account.helper.AccountResponseHelper;
import app.log.Logger;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;

import com.xiaomi.passport.ui.settings.ChangePasswordActivity;

public class QuickLoginActivity extends BaseLoginActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean intentParcelableCheckResult = true;
        if (this.getIntent() != null) {
            // Unparcelling the extras on a copy reveals malformed Parcelable/Serializable payloads
            Intent parcelableCheckReplacedIntent = new Intent(this.getIntent());
            try {
                parcelableCheckReplacedIntent.getStringExtra("");
                intentParcelableCheckResult = true;
            } catch (RuntimeException exception) {
                if (exception instanceof BadParcelableException) {
                    intentParcelableCheckResult = false;
                    Logger.warn("ParcelableAttackGuardia", "fail checking ParcelableAttack for Activity " + this.getClass().getName());
                } else if (exception.getCause() instanceof ClassNotFoundException) {
                    Logger.warn("ParcelableAttackGuardia", "fail checking SerializableAttack for Activity " + this.getClass().getName());
                    intentParcelableCheckResult = false;
                } else {
                    // Unexpected runtime exceptions are only logged and leave the flag true, so
                    // start-up continues.
                    Logger.error("ParcelableAttackGuardia", "error", exception);
                }
            }
        }
        if (!intentParcelableCheckResult) {
            this.finish();
            return;
        }
        // A missing has_password extra defaults to true, so only an explicit false takes the
        // password-change path, and in that case no fragment is added.
        if (!this.getIntent().getBooleanExtra("has_password", true)) {
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            intent.putExtras(this.getIntent());
            // setPackage keeps the forwarded intent, which carries all the original extras, inside
            // this app.
            intent.setPackage(this.getPackageName());
            startActivityForResult(intent, 1);
            return;
        }
        FragmentManager fm = getFragmentManager();
        // Looking up the tag first stops a second fragment from being added when the activity is
        // recreated and the framework has already restored the old one.
        QuickLoginFragment fragment = (QuickLoginFragment) (fm.findFragmentByTag("quick_login"));
        if (fragment == null) {
            Fragment newFragment = new QuickLoginFragment();
            newFragment.setArguments(this.getIntent().getExtras());
            fm.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(android.R.id.content, newFragment, "quick_login").commit();
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void finish() {
        // Runs on every close, including after a rejected intent or the password-change return, so
        // the caller's response is always answered with null from here.
        AccountResponseHelper.notifyAccountResult(this.getIntent().getParcelableExtra("accountAuthenticatorResponse"), null);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the password-change request is handled; its result code is copied through and the
        // activity closes, which also fires the null notification in finish.
        if (requestCode == 1) {
            setResult(resultCode);
            finish();
        }
    }
}
