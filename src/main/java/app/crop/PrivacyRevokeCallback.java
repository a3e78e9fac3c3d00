/*
 * Holds the AboutActivity as the target the privacy-revoke dialog needs; it adds no methods of its
 * own.
 */
package app.crop;

import app.ui.dialog.PrivacyRevokeDialog;

import com.xiaomi.mitime.activity.AboutActivity;

/**
 * Connects the privacy-revoke dialog to the About screen that shows it.
 */
public class PrivacyRevokeCallback implements PrivacyRevokeDialog.PrivacyRevokeTarget {
    public final AboutActivity activity;

    public PrivacyRevokeCallback(AboutActivity activity) {
        this.activity = activity;
    }
}
