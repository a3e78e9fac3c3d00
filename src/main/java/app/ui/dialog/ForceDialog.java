/*
 * Full-width dialog pinned to the bottom of the window that shows a tip with ok and cancel
 * buttons. onCreate inflates the layout and hands this dialog to the button listeners. updateTip
 * writes into views that onCreate looks up, so it must be called only after the dialog has been
 * created. callback is not set here; callers assign it, and the cancel listener reads it.
 */
package app.ui.dialog;

import app.manager.SessionState;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.xiaomi.mitime.R;

public class ForceDialog extends Dialog {

    public Context context;
    public ForceCallback callback;
    public TextView tipView;
    public TextView okButton;
    public TextView cancelButton;

    public ForceDialog(Context context) {
        super(context, R.style.MiTimeDialog);
        this.context = context;
    }

    public void updateTip(int status, String sendTs) {
        // Status 100 selects the hang-up texts and any other status the switch texts. The in-call
        // tip is chosen only when sendTs equals the session timestamp written as a decimal string.
        if (status == 100) {
            // A null sendTs with status 100 throws NullPointerException here.
            if (sendTs.equals(String.valueOf(SessionState.SingletonHolder.instance.timestamp))) {
                tipView.setText(R.string.force_hangup_incall_tip);
            } else {
                tipView.setText(R.string.force_hangup_tip);
            }
            okButton.setText(R.string.force_hangup_immediately);
        } else {
            tipView.setText(R.string.force_switch_tip);
            okButton.setText(R.string.force_switch_immediately);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_force);

        tipView = (TextView) findViewById(R.id.force_tip);
        cancelButton = (TextView) findViewById(R.id.cancel);
        okButton = (TextView) findViewById(R.id.ok);

        okButton.setOnClickListener(new ForceDialogOkListener(this));
        cancelButton.setOnClickListener(new ForceDialogCancelListener(this));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // show does nothing unless the context is an Activity that is not finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.show();
            // Size and gravity are applied after super.show(), so they act on the window that is
            // now showing.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Declares no methods; the cancel listener casts it to PhoneNumberInputCallback.
     */
    public interface ForceCallback {

    }
}
