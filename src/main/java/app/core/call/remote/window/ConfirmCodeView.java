/*
 * Shows or takes a remote-assistance code in one view that has two modes. setAssistanceCode shows
 * the code as read-only text; setConfirmCode shows an editable field capped at six characters.
 * Every change to that field, including ones made by setConfirmCode itself, goes to the listener
 * along with CODE_LENGTH.
 */
package app.core.call.remote.window;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mitime.R;

/**
 * The body of the remote-assistance code dialogs. The controlled side shows the code it got from
 * the server (setAssistanceCode); the controller types it in, and each edit is reported with the
 * code length the server issues, so the caller can tell when the code is complete.
 */
public class ConfirmCodeView extends LinearLayout {

    /**
     * The server's confirm codes have six digits.
     */
    public static final int CODE_LENGTH = 6;

    public interface CodeListener {
        void onChanged(String code, int requiredLength);
    }

    public TextView codeText;
    public EditText codeEdit;
    public CodeListener listener;

    public ConfirmCodeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout becomes this view's child and the findViewById calls
        // below search it.
        LayoutInflater.from(context).inflate(R.layout.confirm_code_view, this, true);
        codeText = findViewById(R.id.assistance_code);
        codeEdit = findViewById(R.id.confirm_code);
        // The filter caps typed and pasted text, and setText input is cut to six characters too.
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener may be set after construction; edits made before that are not
                // reported.
                if (listener != null) {
                    listener.onChanged(s.toString(), CODE_LENGTH);
                }
            }
        });
    }

    /**
     * Shows the code read-only; the input field is hidden.
     */
    public void setAssistanceCode(String code) {
        codeText.setText(code);
        codeText.setVisibility(View.VISIBLE);
        codeEdit.setVisibility(View.GONE);
    }

    /**
     * Fills the input field (null empties it) and puts the cursor at its end.
     */
    public void setConfirmCode(String code) {
        codeText.setVisibility(View.GONE);
        codeEdit.setVisibility(View.VISIBLE);
        // setText fires afterTextChanged, so the listener hears the new value right away.
        codeEdit.setText(code == null ? "" : code);
        // The length is read after filtering. For "12345678" the field holds "123456" and the
        // cursor lands at 6.
        codeEdit.setSelection(codeEdit.getText().length());
    }

    public EditText getConfirmCode() {
        return codeEdit;
    }

    public void setListener(CodeListener listener) {
        this.listener = listener;
    }
}
