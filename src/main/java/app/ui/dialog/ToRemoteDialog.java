/*
 * Bottom-anchored dialog that offers to make a call remotely. onCreate binds the tip, cancel and
 * OK views. It connects OK to ToRemoteOkClickListener and cancel to ToRemoteCancelClickListener.
 * Both listeners read the target set by the caller.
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

public class ToRemoteDialog extends Dialog {

    public Context mContext;

    /**
     * Bound to the to_remote_tip view in onCreate; null before the first show.
     */
    public TextView mDetail;

    public TextView mCancel;

    public TextView mOk;

    public interface ToRemoteTarget {}

    /**
     * Both button listeners cast this to MakeCallTargetCallback; while it is null, clicks do
     * nothing.
     */
    public ToRemoteTarget target;

    public ToRemoteDialog(@NonNull Context context) {
        super(context, R.style.MiTimeDialog);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_to_remote);

        mDetail = findViewById(R.id.to_remote_tip);
        mCancel = findViewById(R.id.cancel);
        mOk = findViewById(R.id.ok);

        mOk.setOnClickListener(new ToRemoteOkClickListener(this));
        mCancel.setOnClickListener(new ToRemoteCancelClickListener(this));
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
