/*
 * Ignores any other action, and for this one starts PopUpActivity.
 */
package app.remote.popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mitime.remotecontrol.security.PopUpActivity;

/**
 * Receives "pop_up_action" (sent when the controlled side taps the remote-control float window)
 * and brings up the security prompt.
 */
public class PopUpReceiver extends BroadcastReceiver {

    public static final String ACTION = "pop_up_action";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant also copes with an intent whose action is null.
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        Intent popUp = new Intent(context, PopUpActivity.class);
        // Required when starting an activity from a receiver's context, because that context is
        // not an activity.
        popUp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(popUp);
    }
}
