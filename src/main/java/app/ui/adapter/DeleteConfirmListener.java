/*
 * Gives DeleteCallLogDialog, as its target, the CallLogAdapter that DeleteResultHandler later
 * updates.
 */
package app.ui.adapter;

import app.ui.dialog.DeleteCallLogDialog;

public class DeleteConfirmListener implements DeleteCallLogDialog.DeleteCallLogTarget {
    public final CallLogAdapter adapter;

    public DeleteConfirmListener(CallLogAdapter adapter) {
        this.adapter = adapter;
    }
}
