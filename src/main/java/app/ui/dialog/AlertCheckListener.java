/*
 * Handles a tap on a multi-choice alert list. It mirrors the row's checked state into the params'
 * checkedItems array, if one exists, and then reports the position and that state to the params'
 * multi-choice listener, together with the alert's dialog.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.mitime.view.MyAlertController;

public class AlertCheckListener implements AdapterView.OnItemClickListener {
    public final MyAlertController alert;
    public final MyAlertController.RecycleListView listView;
    public final MyAlertController.AlertParams params;

    public AlertCheckListener(MyAlertController.AlertParams params, MyAlertController.RecycleListView listView, MyAlertController alert) {
        this.params = params;
        this.listView = listView;
        this.alert = alert;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Copies the list's checked state into checkedItems when present, so it matches what the
        // listener receives.
        if (params.checkedItems != null) {
            params.checkedItems[position] = listView.isItemChecked(position);
        }
        // multiChoiceListener is used without a null check, so it must be set whenever this
        // listener is attached.
        params.multiChoiceListener.onClick(
                alert.dialog, position, listView.isItemChecked(position));
    }
}
