package app.ui.dialog;

import app.ui.adapter.CallLogAdapter;
import app.ui.adapter.DeleteConfirmListener;
import app.ui.adapter.DeleteResultHandler;
import app.call.AppRuntime;
import app.voip.core.CallOperator;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import voip.engine.CallOperatorImpl;

public class DeleteCallLogOkClickListener implements View.OnClickListener {

    public final DeleteCallLogDialog dialog;

    public DeleteCallLogOkClickListener(DeleteCallLogDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * This needs dialog.target to be a DeleteConfirmListener. The confirm dialog is dismissed
     * first, whether or not a call log is selected.
     */
    @Override
    public void onClick(View view) {
        if (dialog.target != null) {
            DeleteConfirmListener listener = (DeleteConfirmListener) dialog.target;
            CallLogAdapter.getDeleteDialog(listener.adapter).dismiss();
            // The deletion request carries exactly one id, from the currently selected call log.
            // The operator must be a CallOperatorImpl, or the cast throws.
            if (CallLogAdapter.getSelectedCallLog(listener.adapter) != null) {
                List<String> list = new ArrayList<>();
                list.add(CallLogAdapter.getSelectedCallLog(listener.adapter).callId);
                CallOperator operator = (CallOperator) AppRuntime.getInstance().callTag;
                DeleteResultHandler handler = new DeleteResultHandler(listener);
                ((CallOperatorImpl) operator).deleteCallLogs(list, handler);
            }
        }
    }
}
