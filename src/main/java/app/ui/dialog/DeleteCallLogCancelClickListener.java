/*
 * Cancel button of the delete-confirmation dialog: when a target is set, it dismisses the
 * adapter's delete dialog. The target must be a DeleteConfirmListener.
 */
package app.ui.dialog;

import app.ui.adapter.CallLogAdapter;
import app.ui.adapter.DeleteConfirmListener;

import android.view.View;

public class DeleteCallLogCancelClickListener implements View.OnClickListener {

    public final DeleteCallLogDialog dialog;

    public DeleteCallLogCancelClickListener(DeleteCallLogDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.target != null) {
            CallLogAdapter.getDeleteDialog(((DeleteConfirmListener) dialog.target).adapter).dismiss();
        }
    }

}
