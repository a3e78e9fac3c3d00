/*
 * OK button of the delete-confirmation dialog. It closes the dialog, then checks the adapter for a
 * selected call log. If one is selected, it asks the runtime's call operator to delete that
 * record. The DeleteResultHandler, which wraps the confirm listener, receives the result.
 */
package app.ui.dialog;

import app.ui.adapter.CallLogAdapter;
import app.ui.adapter.DeleteConfirmListener;
import app.ui.adapter.DeleteResultHandler;
import app.call.AppRuntime;
import app.voip.core.CallOperator;

import android.view.View;

import java.util.ArrayList;
import java.util.List;


public class DeleteCallLogOkClickListener implements View.OnClickListener {

    public final DeleteCallLogDialog dialog;

    public DeleteCallLogOkClickListener(DeleteCallLogDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.target != null) {
            DeleteConfirmListener listener = (DeleteConfirmListener) dialog.target;
            // Dismissal comes first, so the dialog closes even when nothing is selected and no
            // request is sent.
            CallLogAdapter.getDeleteDialog(listener.adapter).dismiss();
            // The deletion request carries exactly one id, from the currently selected call log.
            // The operator must be a CallOperator, or the cast throws.
            if (CallLogAdapter.getSelectedCallLog(listener.adapter) != null) {
                List<String> list = new ArrayList<>();
                list.add(CallLogAdapter.getSelectedCallLog(listener.adapter).sessionId);
                CallOperator operator = (CallOperator) AppRuntime.getInstance().callTag;
                // Built around the confirm listener, so the operator's result goes back through
                // the adapter that started the deletion.
                DeleteResultHandler handler = new DeleteResultHandler(listener);
                operator.deleteRecord(list, handler);
            }
        }
    }
}
