/*
 * Owns at most one progress dialog at a time. start creates and shows it unless one is already up,
 * and stop, load and dismiss all close it and drop the reference.
 */
package app.account.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import app.account.passport.ui.R;

/**
 * The "please wait" indicator of a sign-in screen: shown while a step works or a page loads, hidden when it
 * is done.
 */
public class AccountLoader {
    private ProgressDialog dialog;

    /** Shows the indicator over the given (activity) context. */
    public void start(Context context) {
        // A second start while the dialog is showing is ignored, so the existing dialog keeps its
        // original context.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.passport_loading));
        // Back can cancel it, but the field stays set until dismiss runs.
        dialog.setCancelable(true);
        dialog.show();
    }

    public void stop() {
        dismiss();
    }

    /** Shows the indicator while the activity's page loads; load() hides it. */
    public void bind(Activity activity) {
        // For a finishing activity the call does nothing and no dialog is made.
        if (!activity.isFinishing()) {
            start(activity);
        }
    }

    public void load() {
        dismiss();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog is already hidden, so the next start builds a fresh
            // one.
            dialog = null;
        }
    }
}
