/*
 * Adapts a view click listener to a dialog button: it runs the listener with a null view, so the
 * listener must not use its view argument, then dismisses the dialog.
 */
package app.upgrade;

import android.content.DialogInterface;
import android.view.View;

public class ListenerDialogClickListener implements DialogInterface.OnClickListener {
    public final View.OnClickListener listener;

    public ListenerDialogClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onClick(null);
        dialog.dismiss();
    }
}
