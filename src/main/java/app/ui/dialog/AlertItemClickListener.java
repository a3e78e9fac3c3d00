/*
 * Handles a tap on a plain alert list row by passing the position to the params' item click
 * listener and then dismissing the alert's dialog.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.mitime.view.MyAlertController;

public class AlertItemClickListener implements AdapterView.OnItemClickListener {
    public final MyAlertController alert;
    public final MyAlertController.AlertParams params;

    public AlertItemClickListener(MyAlertController.AlertParams params, MyAlertController alert) {
        this.params = params;
        this.alert = alert;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params.itemClickListener.onClick(alert.dialog, position);
        // Dismissal comes after the callback, so the callback runs while the dialog is still open.
        alert.dialog.dismiss();
    }

}
