/*
 * Bottom-anchored dialog that asks whether to revoke privacy consent. Cancel dismisses the owning
 * activity's privacyRevokeDialog. OK hands the activity to AboutActivity.revokePrivacyFrom and
 * does not dismiss this dialog itself. Both buttons need the target to be a PrivacyRevokeCallback
 * and do nothing while it is null.
 */
package app.ui.dialog;

import app.crop.PrivacyRevokeCallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.AboutActivity;

/**
 * Dialog triggered from [AboutActivity] to ask for privacy revoke.
 */
public class PrivacyRevokeDialog extends Dialog {

    public Context mContext;

    public TextView mCancel;

    public TextView mOk;

    public interface PrivacyRevokeTarget {}

    /**
     * Read when a button is clicked, not in onCreate, so it may be set after the dialog has been
     * created.
     */
    public PrivacyRevokeTarget target;

    public PrivacyRevokeDialog(@NonNull Context context) {
        super(context, R.style.MiTimeDialog);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_revoke);

        mCancel = findViewById(R.id.cancel);
        mOk = findViewById(R.id.ok);

        mCancel.setOnClickListener(view -> {
            if (target != null) {
                ((PrivacyRevokeCallback) target).activity.privacyRevokeDialog.dismiss();
            }
        });
        mOk.setOnClickListener(view -> {
            if (target != null) {
                AboutActivity.revokePrivacyFrom(((PrivacyRevokeCallback) target).activity);
            }
        });
    }

    @Override
    public void show() {
        // Shows only for an Activity context that is not finishing; the window is then made full
        // width and anchored to the bottom.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            super.show();

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
