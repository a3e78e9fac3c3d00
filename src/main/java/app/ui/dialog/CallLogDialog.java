/*
 * Item dialog for a call log, anchored to the bottom of the screen. onCreate binds the views and
 * connects the delete button to CallLogDeleteClickListener. That listener reads the target which
 * the caller sets on this dialog.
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
 * Dialog triggered from [CallLogAdapter] for a call log item.
 */
public class CallLogDialog extends Dialog {

    public Context mContext;

    public TextView mCallFrom;

    public TextView mDelete;

    public interface CallLogTarget {}

    /**
     * Set by the caller before the delete button is clicked; while it is null, the delete click
     * does nothing.
     */
    public CallLogTarget target;

    public CallLogDialog(@NonNull Context context) {
        super(context, R.style.MiTimeDialog);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_log);

        mCallFrom = findViewById(R.id.call_from);
        mDelete = findViewById(R.id.delete);

        mDelete.setOnClickListener(new CallLogDeleteClickListener(this));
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
        // Shows only for an Activity context that is not finishing; any other context leaves the
        // dialog hidden without an error.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            super.show();

            // Window attributes are changed after super.show(): full width, height wrapping the
            // content, anchored at the bottom.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

}
