/*
 * Opens CallActivity when notification 1002 is tapped, then posts a PositionHolder with that
 * notification id on the default EventBus, so subscribers learn which notification brought the
 * call screen up. Other notification types are ignored.
 */
package com.xiaomi.mitime.notify;

import app.base.PositionHolder;
import app.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.activity.CallActivity;

import org.greenrobot.eventbus.EventBus;

public class OverLayNotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int focusId = intent.getIntExtra("notification_type", 0);
        Logger.info("OverLayNotificationClickReceiver", "receive " + focusId);
        switch (focusId) {
            case 1002: {
                Intent in = new Intent(App.getAppContext(), CallActivity.class);
                // Started from the application context, which needs a task of its own.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getAppContext().startActivity(in);
                // focusId is always 1002 here, since only that case reaches this line.
                EventBus.getDefault().post(new PositionHolder(focusId));

            }
            break;

        }
    }
}
