/*
 * When the clicked view belongs to any ButtonPanel row, posts a ToastHelper event on the default
 * EventBus; the row's data is not used, and other views do nothing.
 */
package app.ui.dialog;

import app.base.ToastHelper;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

public class ScanClickListener implements View.OnClickListener {

    public final ButtonPanel list;

    public ScanClickListener(ButtonPanel list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        for (ButtonPanel.ButtonRow row : list.rows) {
            if (row.view == v) {
                EventBus.getDefault().post(new ToastHelper());
                break;
            }
        }
    }
}
