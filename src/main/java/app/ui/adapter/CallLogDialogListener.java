/*
 * Carries a CallLogAdapter and Context into CallLogDialog as its target; the adapter creates this
 * once, along with the dialog.
 */
package app.ui.adapter;

import android.content.Context;

import app.ui.dialog.CallLogDialog;

public class CallLogDialogListener implements CallLogDialog.CallLogTarget {
    public final CallLogAdapter adapter;
    public final Context context;

    public CallLogDialogListener(CallLogAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }
}
