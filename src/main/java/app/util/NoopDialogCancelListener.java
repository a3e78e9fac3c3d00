/*
 * Singleton dialog click listener that ignores the click; the private constructor keeps INSTANCE
 * the only object.
 */
package app.util;

import android.content.DialogInterface;

public final class NoopDialogCancelListener implements DialogInterface.OnClickListener {
    public static final NoopDialogCancelListener INSTANCE = new NoopDialogCancelListener();

    private NoopDialogCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

    }
}
