/*
 * Shares a single stateless instance that can be passed wherever a click listener is required but
 * the click needs no action.
 */
package app.account.login;

import android.content.DialogInterface;

/**
 * 没有任何操作的 {@link DialogInterface.OnClickListener}
 */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogClickListener instance = new NoOpDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
