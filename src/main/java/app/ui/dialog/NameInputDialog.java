/*
 * Dialog for entering a name, full width and pinned to the bottom of the window. onCreate inflates
 * the layout and wires up ok and cancel listeners. It also attaches a SpaceStrippingWatcher, which
 * calls removeSpaces on every edit so the name field never keeps a space. dismiss detaches that
 * watcher again.
 */
package app.ui.dialog;

import app.text.TextBuilder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.mitime.R;

public class NameInputDialog extends Dialog {

    public Context context;
    public NameCallback callback;

    public EditText nameEdit;
    public TextView cancelButton;
    public TextView okButton;
    public TextWatcher nameWatcher;

    public NameInputDialog(Context context) {
        super(context, R.style.MiTimeDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_user_info);

        nameEdit = (EditText) findViewById(R.id.name);
        cancelButton = (TextView) findViewById(R.id.cancel);
        okButton = (TextView) findViewById(R.id.ok);

        okButton.setOnClickListener(new NameInputOkListener(this));
        cancelButton.setOnClickListener(new NameInputCancelListener(this));

        nameWatcher = new SpaceStrippingWatcher(this);
        nameEdit.addTextChangedListener(nameWatcher);
    }

    /**
     * Splits the text on single spaces and joins the pieces, which drops every space; for example,
     * "a b" becomes "ab". The result is written back with the cursor at start.
     */
    public final void removeSpaces(CharSequence s, int start, EditText nameEdit) {

        // This check ends the recursion. setText below fires the watcher again, but the rewritten
        // text has no spaces, so that nested call does nothing.
        if (s.toString().contains(" ")) {

            String replace = "";
            String[] array = s.toString().split(" ");
            for (int i = 0; i < array.length; i++) {
                replace = TextBuilder.create(replace)
                        .append(array[i])
                        .toString();
            }
            nameEdit.setText(replace);
            // The cursor goes to the change's start offset; typing a space at offset 2 of "ab"
            // leaves "ab" with the cursor at 2.
            nameEdit.setSelection(start);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The watcher is removed after super.dismiss(); it is only ever added in onCreate.
        nameEdit.removeTextChangedListener(nameWatcher);
    }

    @Override
    public void show() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public interface NameCallback {
        /**
         * Receives the entered name.
         */
        void onName(String name);
    }
}
