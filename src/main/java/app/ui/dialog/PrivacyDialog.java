/*
 * Full-width privacy consent dialog anchored to the bottom of the screen. onCreate wires a
 * scrollable content view, a linkified tips line and ok and cancel buttons, whose click listeners
 * forward to the PrivacyDialogListener given to setListener.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.CommonUtils;

import com.xiaomi.mitime.R;

/**
 * @Description 隐私协议弹窗
 */
public class PrivacyDialog extends Dialog {

    public Context context;
    public TextView okView;
    public TextView cancelView;
    public TextView contentView;
    public TextView tipsView;


    public PrivacyDialog(Context context) {
        super(context, R.style.MiTimeDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        contentView = findViewById(R.id.privacy_content);
        // The movement method lets long content scroll inside the text view itself.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        tipsView = findViewById(R.id.privacy_tips_2);
        CommonUtils.linkifyTextView(tipsView);
        cancelView = findViewById(R.id.cancel);
        okView = findViewById(R.id.ok);
        okView.setOnClickListener(new ButtonClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Null until setListener is called; CancelClickListener checks for null before calling
     * onDisagree.
     */
    public PrivacyDialogListener listener;

    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    public interface PrivacyDialogListener {
        void onDisagree();

        void onAgree();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void show() {
        // Shows only over a live Activity; with any other context, or an Activity that is
        // finishing, show does nothing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        // Width, height and gravity are applied after super.show(), which runs onCreate on the
        // first show.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
    }

}
