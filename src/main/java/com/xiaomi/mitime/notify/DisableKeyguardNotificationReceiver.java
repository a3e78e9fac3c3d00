/*
 * Answers taps on notification 1005. If the permission checked under code 10021 is not granted, a
 * dialog over the main activity asks whether to open the permission settings now. Confirming opens
 * the settings and removes notification 1005, while ignoring only closes the dialog. Nothing
 * happens when the permission is already granted, or for any other notification_type, including a
 * missing extra, which is read as 0.
 */
package com.xiaomi.mitime.notify;

import app.log.Logger;
import app.notify.NotificationHelper;
import app.ui.dialog.MyAlertDialog;
import app.util.FileUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;

public class DisableKeyguardNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int focusId = intent.getIntExtra("notification_type", 0);
        Logger.info("DisableKeyguardNotificationReceiver", "receive " + focusId);
        switch (focusId) {
            case 1005:{
                if (FileUtils.checkPermission(App.getAppContext(), 10021)) {
                    // permission is opened
                } else {
                    // The dialog is built on the main activity's window, so with no live main
                    // activity the tap is logged and dropped.
                    if (App.getMainActivity() == null) {
                        Logger.error("DisableKeyguardNotificationReceiver", "main activity is bull, cannot continue");
                        return;
                    }
                    MyAlertDialog.Builder builder =
                            new MyAlertDialog.Builder(App.getMainActivity());
                    builder.setTitle(App.getAppContext().getString(R.string.prompt));
                    builder.setMessage(App.getAppContext().getString(R.string.disable_keyguard_permission_msg));
                    builder.setPositiveButton(App.getAppContext().getString(R.string.open_now), (dialogInterface, i) -> {
                        FileUtils.openPermissionSettings(App.getAppContext());

                        NotificationHelper.NotificationHelperHolder.instance.removeNotification(1005);
                    });
                    builder.setNegativeButton(App.getAppContext().getString(R.string.ignore), (dialogInterface, i) -> dialogInterface.dismiss());
                    builder.create().show();
                }
                break;
            }
        }
    }
}
