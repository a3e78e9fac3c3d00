/*
 * Confirmation dialog for deleting a call log, anchored to the bottom of the screen. onCreate
 * binds the detail, cancel and OK views. It connects OK to DeleteCallLogOkClickListener and cancel
 * to DeleteCallLogCancelClickListener. Both listeners read the target, which the adapter sets when
 * it creates this dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xiaomi.mitime.R;

/**
 * Dialog triggered from [CallLogAdapter] to ask for deleting a call log.
 */
@SuppressWarnings("FieldCanBeLocal")
public class DeleteCallLogDialog extends Dialog {

    public Context mContext;

    /**
     * Null until onCreate runs on the first show; callers fill it in only after show().
     */
    public TextView mDetail;

    public TextView mCancel;

    public TextView mOk;

    public interface DeleteCallLogTarget {}

    /**
     * The click listeners cast this to DeleteConfirmListener; while it is null, both buttons do
     * nothing.
     */
    public DeleteCallLogTarget target;

    public DeleteCallLogDialog(@NonNull Context context) {
        super(context, R.style.MiTimeDialog);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_call_log);

        mDetail = findViewById(R.id.delete_detail);
        mCancel = findViewById(R.id.cancel);
        mOk = findViewById(R.id.ok);

        mOk.setOnClickListener(new DeleteCallLogOkClickListener(this));
        mCancel.setOnClickListener(new DeleteCallLogCancelClickListener(this));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Show this Dialog at the bottom.
     */
    @Override
    public void show() {
        // Only an Activity context that is not finishing gets the dialog shown, at full width
        // along the bottom edge.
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
