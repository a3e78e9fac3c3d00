/*
 * Full-width logout confirmation dialog pinned to the bottom of the window. onCreate inflates the
 * layout and attaches confirm and cancel listeners, which receive this dialog and read its
 * callback field. Callers must assign callback; while it is null, both buttons do nothing.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.xiaomi.mitime.R;

public class LogoutDialog extends Dialog {

    public Context context;
    public LogoutCallback callback;
    public TextView okButton;
    public TextView cancelButton;

    public LogoutDialog(Context context) {
        super(context, R.style.MiTimeDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);

        cancelButton = (TextView) findViewById(R.id.cancel);
        okButton = (TextView) findViewById(R.id.ok);

        okButton.setOnClickListener(new LogoutConfirmListener(this));
        cancelButton.setOnClickListener(new LogoutCancelListener(this));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // Showing is skipped unless the context is an Activity that is not finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.show();
            // Width and gravity are applied after super.show(), so they act on the window that is
            // now showing.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Declares no methods; both listeners cast it to UserInfoLogoutCallback.
     */
    public interface LogoutCallback {

    }
}
