/*
 * Singleton dialog click listener that ignores the click; the private constructor keeps INSTANCE
 * the only object.
 */
package app.util;

import android.content.DialogInterface;

public final class NoopDialogClickListener implements DialogInterface.OnClickListener {
    public static final NoopDialogClickListener INSTANCE = new NoopDialogClickListener();

    private NoopDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

    }
}
