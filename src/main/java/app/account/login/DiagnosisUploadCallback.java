/*
 * Reports the end of a diagnosis-log upload to the user. It closes the progress dialog and shows a
 * non-cancelable alert with a sent or failed message. The context and the dialog are fixed at
 * construction.
 */
package app.account.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.account.diagnosis.task.CollectAndUploadDiagnosisTask;

import app.account.passport.ui.R;

public final class DiagnosisUploadCallback implements CollectAndUploadDiagnosisTask.Callback {
    public final Context context;
    public final ProgressDialog progressDialog;

    @Override
    public final void onFinished(boolean success, String msg) {
        Context current = context;
        // The UI is shown only for an Activity that is not finishing. For any other Context, or
        // for a finishing activity, nothing happens and the progress dialog is left as it is.
        if ((current instanceof Activity) && !((Activity) current).isFinishing()) {
            progressDialog.dismiss();
            String string;
            // Success with an empty message counts as failure. For example, success=true with
            // msg="" shows the failure text, while msg="ABC" is formatted into the sent message.
            if (!success || TextUtils.isEmpty(msg)) {
                string = context.getString(R.string.diagnosis_log_send_failed);
            } else {
                string = context.getString(R.string.diagnosis_log_sent_format, msg);
            }
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setMessage(string);
            builder.setPositiveButton(R.string.ok, null);
            // Because the alert cannot be canceled, the user must tap OK to close it.
            builder.setCancelable(false);
            builder.show();
        }
    }

    public DiagnosisUploadCallback(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }
}
