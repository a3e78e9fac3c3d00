/*
 * Shows the area code picker on a portrait-locked screen once the launch intent's extras pass an
 * unparcel check. A BadParcelableException, or a failure caused by ClassNotFoundException, logs a
 * warning and finishes the activity before any fragment is built. Other runtime failures are only
 * logged, and startup goes on.
 */
package com.xiaomi.passport.ui.settings;

import app.passport.settings.AreaCodePickerFragment;
import app.log.Logger;
import app.util.FileUtils;
import app.support.compat.BaseCompatActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.BadParcelableException;
import android.os.Bundle;

public class AreaCodePickerActivity extends BaseCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        boolean isAllowed = true;
        if (getIntent() != null) {
            Intent intent = new Intent(this.getIntent());
            // Reading any extra unparcels the bundle, so malformed or malicious payloads fail here.
            try {
                intent.getStringExtra("");
            } catch (RuntimeException e) {
                if (e instanceof BadParcelableException) {
                    Logger.warn("ParcelableAttackGuardia", "fail checking ParcelableAttack for Activity " + this.getClass().getName());
                    isAllowed = false;
                } else if (e.getCause() instanceof ClassNotFoundException) {
                    Logger.warn("ParcelableAttackGuardia", "fail checking SerializableAttack for Activity " + this.getClass().getName());
                    isAllowed = false;
                } else {
                    // Any other runtime error leaves isAllowed true, so the picker still opens.
                    Logger.error("ParcelableAttackGuardia", "error", e);
                }
            }
        }

        if (!isAllowed) {
            finish();
            return;
        }

        final AreaCodePickerFragment fragment = new AreaCodePickerFragment();
        // The launch extras become the fragment's arguments, and with no extras this passes null.
        fragment.setArguments(getIntent().getExtras());
        // The fragment goes into the window's root content container, since the activity sets no
        // layout of its own.
        FileUtils.addFragment(getFragmentManager(), android.R.id.content, fragment);
    }
}
