/*
 * Finds the ButtonPanel row whose view is the clicked view and passes that row's data to
 * handleClick; clicks from any other view do nothing.
 */
package app.ui.dialog;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public final ButtonPanel list;

    public ItemClickListener(ButtonPanel list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        for (ButtonPanel.ButtonRow row : list.rows) {
            if (row.view == v) {
                list.handleClick(row.data);
                break;
            }
        }
    }
}
