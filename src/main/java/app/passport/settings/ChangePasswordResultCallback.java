/*
 * Applies the set-password result to ChangePasswordActivity. On success it shows a toast, sets
 * result -1 (RESULT_OK), reports success and finishes. On failure it re-enables the form with the
 * outcome's error resource and, when the server sent an error, shows it in a dialog.
 */
package app.passport.settings;

import android.content.Context;
import android.widget.Toast;

import app.passport.account.ui.Strings;
import app.passport.account.ui.login.ErrorDialogs.ErrorHandler;
import app.util.FileUtils;

import com.xiaomi.passport.ui.settings.ChangePasswordActivity;

public class ChangePasswordResultCallback implements BackgroundTask.ResultCallback {
    public final ChangePasswordActivity activity;
    public final Context context;

    @Override
    public void onResult(Object obj) {
        // The result must be a ChangePasswordActivity.SetPasswordResult, or this cast throws ClassCastException.
        ChangePasswordActivity.SetPasswordResult param = (ChangePasswordActivity.SetPasswordResult) obj;
        // Returning here stops the failure handling below from running after the activity has
        // finished.
        if (param.outcome.isSuccess()) {
            Toast.makeText(this.context, Strings.set_success, Toast.LENGTH_LONG).show();
            this.activity.setResult(-1);
            FileUtils.reportPasswordResult(this.activity.getApplicationContext(), true, -1);
            this.activity.finish();
            return;
        }
        ChangePasswordActivity.setFormEnabled(this.activity, true, param.outcome.getErrorRes());
        // serverError can be null, and then only the form error is shown.
        if (param.serverError != null && !this.activity.isFinishing()) {
            ErrorHandler.showError(this.activity, param.serverError);
        }
    }

    public ChangePasswordResultCallback(ChangePasswordActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}
