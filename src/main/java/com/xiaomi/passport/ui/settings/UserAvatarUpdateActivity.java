/*
 * Hosts one avatar-update fragment in the activity's content view and passes the launching
 * intent's extras to it as arguments. onCreate first checks that the extras can be read, and stops
 * without adding the fragment if they cannot. onResume then closes the screen whenever no current
 * account is found.
 */
package com.xiaomi.passport.ui.settings;

import app.passport.settings.UserAvatarUpdateFragment;
import passport.account.AccountManagerWrapper;
import app.log.Logger;
import app.util.FileUtils;

import android.app.Fragment;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class UserAvatarUpdateActivity extends AppCompatActivity {
    // Reads an extra from a copy of the intent so that malformed parcelable or serializable
    // payloads fail here; finishes the activity and returns false if they do.
    private boolean isIntentSafe() {
        boolean safe = true;
        if (getIntent() != null) {
            Intent intent = new Intent(getIntent());
            try {
                // Reading any extra makes the extras bundle unparcel its contents, which is where
                // malformed data throws.
                intent.getStringExtra("");
                safe = true;
            } catch (RuntimeException runtimeException) {
                if (runtimeException instanceof BadParcelableException) {
                    Logger.w("ParcelableAttackGuardia", "fail checking ParcelableAttack for Activity " + getClass().getName());
                    safe = false;
                } else if (runtimeException.getCause() instanceof ClassNotFoundException) {
                    Logger.w("ParcelableAttackGuardia", "fail checking SerializableAttack for Activity " + getClass().getName());
                    safe = false;
                } else {
                    // Other runtime failures are only logged, so safe stays true and the activity
                    // goes on.
                    Logger.e("ParcelableAttackGuardia", "error", runtimeException);
                }
            }
        }
        if (!safe) {
            finish();
        }
        return safe;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the screen also closes if the account is gone when it
        // comes back to the foreground.
        if (AccountManagerWrapper.getInstance(this).getCurrentAccount() == null) {
            Logger.w("UserAvatarUpdateActivity", "no xiaomi account");
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!isIntentSafe()) {
            // Returning early skips adding the fragment, since finish() was already called inside
            // the check.
            return;
        }
        Fragment userAvatarUpdateFragment = new UserAvatarUpdateFragment();
        // The fragment gets the same extras that passed the check, and they are null if the intent
        // carried none.
        userAvatarUpdateFragment.setArguments(getIntent().getExtras());
        FileUtils.addFragment(getFragmentManager(), android.R.id.content, userAvatarUpdateFragment);
    }
}
