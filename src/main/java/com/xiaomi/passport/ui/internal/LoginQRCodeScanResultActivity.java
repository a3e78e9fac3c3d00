/*
 * Shows a QR scan result fragment in its own activity, but only after checking that the launch
 * intent's extras unparcel cleanly. onCreate builds the fragment from those extras and adds it to
 * the content container. The public qrScanFragment field is what finish and onBackPressed later
 * delegate to. Back navigation walks the fragment's web view history before cancelling the scan,
 * and finish hands the fragment's result out before the activity closes.
 */
package com.xiaomi.passport.ui.internal;

import app.account.login.QrScanResultFragment;
import app.log.Logger;
import app.util.FileUtils;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class LoginQRCodeScanResultActivity extends AppCompatActivity {
    public QrScanResultFragment qrScanFragment;

    @Override
    public void finish() {
        // The isFinishing check stops the fragment's result from being built and delivered twice
        // if finish is called again; the field is still null when onCreate rejected the intent, so
        // that path closes without a result.
        if (!this.isFinishing() && this.qrScanFragment != null) {
            this.qrScanFragment.finishWithResult(this.qrScanFragment.buildResult(this.qrScanFragment.data));
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        if (this.qrScanFragment != null) {
            if (this.qrScanFragment.webView.canGoBack()) {
                this.qrScanFragment.webView.goBack();
                handled = true;
            } else {
                // With no page history left, cancelling the scan replaces the default back action,
                // so super.onBackPressed is reached only when no fragment exists.
                this.qrScanFragment.cancelScan(false);
                handled = true;
            }
            if (handled) {
                return;
            }
        }
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean intentParcelableCheckResult = true;
        if (this.getIntent() != null) {
            // Unparcelling the extras on a copy reveals malformed Parcelable/Serializable payloads
            Intent parcelableCheckReplacedIntent = new Intent(this.getIntent());
            try {
                parcelableCheckReplacedIntent.getStringExtra("");
            } catch (RuntimeException exception) {
                if (exception instanceof BadParcelableException) {
                    Logger.warn("ParcelableAttackGuardia", "fail checking ParcelableAttack for Activity " + this.getClass().getName());
                    intentParcelableCheckResult = false;
                } else if (exception.getCause() instanceof ClassNotFoundException) {
                    Logger.warn("ParcelableAttackGuardia", "fail checking SerializableAttack for Activity " + this.getClass().getName());
                    intentParcelableCheckResult = false;
                } else {
                    // Other runtime failures are logged but leave the check passing, so the
                    // activity still starts.
                    Logger.error("ParcelableAttackGuardia", "error", exception);
                }
            }
        }
        if (!intentParcelableCheckResult) {
            finish();
            return;
        }
        qrScanFragment = new QrScanResultFragment();
        qrScanFragment.setArguments(getIntent().getExtras());
        FileUtils.addFragment(getFragmentManager(), android.R.id.content, qrScanFragment);
    }
}
