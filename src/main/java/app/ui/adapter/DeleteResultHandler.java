/*
 * Handles the outcome of deleting a call log. Boolean.TRUE removes the adapter's pendingRecord
 * from records, updates the list and shows a success toast; any other value, null included, shows
 * a failure toast. Toasts are throttled to 500 ms.
 */
package app.ui.adapter;

import app.call.listener.ValueCallback2;
import app.log.Logger;
import app.util.ToastUtils;

import android.content.res.Resources;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;

public class DeleteResultHandler implements ValueCallback2 {
    public final DeleteConfirmListener listener;

    public DeleteResultHandler(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Object value) {
        Resources resources;
        if (Boolean.TRUE.equals(value)) {
            CallLogAdapter adapter = listener.adapter;
            if (adapter.pendingRecord != null) {
                int index = adapter.records.indexOf(adapter.pendingRecord);
                if (index >= 0 && index < adapter.records.size()) {
                    Logger.error("CallLogAdapter", "deleteItem index : " + index);
                    adapter.records.remove(index);
                    adapter.notifyItemRemoved(index);
                    // Once records is empty, getItemCount counts the placeholder row, so deleting
                    // the last record goes from 1 row to 0 and back to 1; the insert keeps
                    // RecyclerView's count in step.
                    if (adapter.records.isEmpty()) {
                        adapter.notifyItemInserted(0);
                    }
                }
                // Cleared even when the record was no longer in the list.
                adapter.pendingRecord = null;
            }
            Logger.error("CallLogAdapter", "delete call log success");
            resources = App.instance.getResources();
            ToastUtils.showToastThrottled(resources.getString(R.string.delete_success), 500L);
        } else {
            Logger.error("CallLogAdapter", "delete call log fail!!");
            resources = App.instance.getResources();
            ToastUtils.showToastThrottled(resources.getString(R.string.delete_fail), 500L);
        }
    }
}
