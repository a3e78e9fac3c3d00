/*
 * Handles the delete button of the call-log item dialog. It ignores rapid repeat clicks, closes
 * the item dialog and creates the adapter's delete-confirmation dialog on first use. It then shows
 * that dialog and fills its detail text with the pending record's participant nickname. All state
 * is reached through the adapter held by the dialog's target.
 */
package app.ui.dialog;

import app.ui.adapter.CallLogAdapter;
import app.ui.adapter.CallLogDialogListener;
import app.ui.adapter.DeleteConfirmListener;
import app.util.CommonUtils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;

public class CallLogDeleteClickListener implements View.OnClickListener {

    public final CallLogDialog dialog;

    public CallLogDeleteClickListener(CallLogDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtils.isFastClick()) return;
        if (dialog.target != null) {
            // The target must be a CallLogDialogListener, or the cast throws.
            CallLogDialogListener listener = (CallLogDialogListener) dialog.target;
            listener.adapter.callLogDialog.dismiss();
            CallLogAdapter adapter = listener.adapter;
            Context context = listener.context;
            // create the delete confirmation dialog lazily
            if (adapter.deleteDialog == null) {
                adapter.deleteDialog = new DeleteCallLogDialog(context);
                adapter.deleteDialog.target = new DeleteConfirmListener(adapter);
            }
            // Shown before mDetail is read: the confirmation dialog binds mDetail in onCreate,
            // which runs on its first show.
            adapter.deleteDialog.show();
            DeleteCallLogDialog deleteDialog = adapter.deleteDialog;
            // adapter.pendingRecord must be non-null here, because its display name is put into the
            // detail text.
            String name = adapter.pendingRecord.getPrimaryParticipant().nickName;
            TextView detail = deleteDialog.mDetail;
            // mDetail stays null when show() did nothing because the context is not a running
            // Activity.
            if (detail != null) {
                detail.setText(String.format(
                        App.instance.getResources().getString(R.string.delete_call_log_detail), name));
            }
        }
    }

}
