/*
 * Brings the call screen back when notification 1003 is tapped. Nothing happens while this device
 * is being controlled remotely. Otherwise a ready session swaps the floating window for the
 * in-call screen, and a session that is not ready gets CallActivity started directly.
 */
package com.xiaomi.mitime.notify;

import app.log.Logger;
import app.manager.SessionState;
import app.remote.control.ControlManager;
import app.remote.control.ControlState;
import app.ui.dialog.FloatWindowManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.activity.CallActivity;

import app.utils.CommonUtils;

public class InCallNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int focusId = intent.getIntExtra("notification_type", 0);
        Logger.info("InCallNotificationReceiver", "receive " + focusId);
        switch (focusId) {
            case 1003: {

                if(CommonUtils.containsIdentity(ControlManager.getInstance().state, new ControlState[]{ControlState.CONTROLLED_BEING_CONTROLLED})) {
                    Logger.error("InCallNotificationReceiver", "being controlled, return");
                    return;
                }
                if (SessionState.SingletonHolder.instance.ready) {
                    Logger.error("InCallNotificationReceiver", "float window");
                    // The floating view is removed first so it is not left showing over the full
                    // call screen.
                    FloatWindowManager.INSTANCE.removeFloatView();
                    CallActivity.startInCallScreen(App.instance);
                } else {
                    Intent in = new Intent(App.instance, CallActivity.class);
                    // Starting from the application instance rather than from an activity requires
                    // a new task.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.instance.startActivity(in);
                }
            }
            break;

        }
    }


}
