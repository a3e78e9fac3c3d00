/*
 * Handles the privacy dialog on MakeCallActivity. Agreeing dismisses it, records consent with
 * PrivacyPolicyUtils and the "pref_key_privacy_once_new" preference, then builds the main screen.
 * Disagreeing dismisses it and closes the activity.
 */
package app.crop;

import app.prefs.Preferences;
import app.ui.dialog.PrivacyDialog;
import app.util.PrivacyPolicyUtils;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.activity.MakeCallActivity;

public class PrivacyDialogCallback implements PrivacyDialog.PrivacyDialogListener {
    public final MakeCallActivity activity;

    public PrivacyDialogCallback(MakeCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        this.activity.privacyDialog.dismiss();
        PrivacyPolicyUtils.agreePrivacy(App.getAppContext());
        Preferences.putBoolean("pref_key_privacy_once_new", true);
        // The main view is built only after consent has been stored.
        this.activity.initMainView();
    }

    @Override
    public void onDisagree() {
        this.activity.privacyDialog.dismiss();
        this.activity.finish();
    }
}
