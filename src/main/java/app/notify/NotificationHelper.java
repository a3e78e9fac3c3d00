/*
 * Posts and cancels system notifications through one NotificationManager held by a lazily created
 * singleton. NotificationBuilder wraps a platform Notification.Builder for a fixed id: callers may
 * set auto-cancel or a level, and applyDefaults fills in the icon and supplies auto-cancel and
 * level 1 only where the caller has not. show() builds the notification and posts it through the
 * singleton under that id. On Android O and later the level chooses one of two silent channels,
 * created on first use; earlier releases get a priority instead.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;
import app.log.Logger;

public class NotificationHelper {
    public NotificationManager notificationManager;

    private NotificationHelper() {
        notificationManager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Holder idiom: the JVM creates instance when this class is first initialised, for example on
     * the first show(), so one NotificationHelper is built lazily without explicit locking.
     */
    public static class NotificationHelperHolder {
        public static NotificationHelper instance = new NotificationHelper();
    }

    public static class NotificationBuilder {
        /**
         * Tracks whether the caller already chose auto-cancel or a level, so applyDefaults does
         * not overwrite that choice.
         */
        public boolean autoCancelSet = false;
        public boolean channelSet = false;
        public int notificationId;
        public Notification.Builder builder;

        public NotificationBuilder(int notificationId) {
            this.notificationId = notificationId;
            if (builder == null) {
                builder = new Notification.Builder(App.getAppContext());
            }
        }

        public NotificationBuilder applyDefaults() {
            // A negative id returns null with the builder untouched, so a chained call on the
            // result throws NullPointerException.
            if (notificationId < 0) {
                return null;
            }
            builder.setSmallIcon(R.drawable.logo);
            builder.setDefaults(0);
            if (!autoCancelSet) {
                builder.setAutoCancel(true);
            }
            if(!channelSet) {
                setLevel(1);
            }

            return this;
        }

        public NotificationBuilder setLevel(int level) {
            // On O and later, level 2 or more selects the high-importance channel with category
            // call. Anything else, 0 and negatives included, selects the min-importance channel
            // with category promo. Example: setLevel(1) posts to the min channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createMinChannel();
                if (level > 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        final String CHANNEL_ID = "mitime_notification_channel_max";
                        NotificationManager mNotificationManager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        // The channel is created only when its id is not registered yet, so later
                        // calls leave an existing channel as it is.
                        if (mNotificationManager != null && mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, App.getAppContext().getResources().getString(R.string.mitime_high_notification), NotificationManager.IMPORTANCE_HIGH);
                            notificationChannel.enableLights(false);
                            notificationChannel.enableVibration(false);
                            notificationChannel.setSound(null, null);
                            mNotificationManager.createNotificationChannel(notificationChannel);
                        }
                    }
                    builder.setCategory("call");
                    builder.setChannelId("mitime_notification_channel_max");
                } else {
                    createMinChannel();
                    builder.setCategory("promo");
                    builder.setChannelId("mitime_notification_channel_min");
                }
            } else {
                // Without channels the level maps to a priority: PRIORITY_HIGH above 1,
                // PRIORITY_DEFAULT otherwise.
                int priority = level > 1 ?
                        Notification.PRIORITY_HIGH :
                        Notification.PRIORITY_DEFAULT;
                builder.setPriority(priority);
                builder.setCategory("msg");
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
            // Marks the level as chosen so a later applyDefaults keeps it instead of resetting to
            // 1.
            channelSet = true;
            return this;
        }

        public NotificationBuilder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            autoCancelSet = true;
            return this;
        }

        public final void createMinChannel() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final String CHANNEL_ID = "mitime_notification_channel_min";
                NotificationManager mNotificationManager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null && mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, App.getAppContext().getResources().getString(R.string.mitime_upgrade), NotificationManager.IMPORTANCE_MIN);
                    notificationChannel.enableLights(false);
                    notificationChannel.enableVibration(false);
                    notificationChannel.setSound(null, null);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            }
        }

        /**
         * Builds afresh on each call, so changes made after an earlier show() repost under the
         * same id and replace the shown notification.
         */
        public void show() {
            Notification notification = builder.build();
            NotificationHelperHolder.instance.showNotification(notificationId, notification);
        }
    }

    public void removeNotification(int notificationId) {
        Logger.log("MiTimeNotificationManager", "remove notification notificationId = " + notificationId);
        notificationManager.cancel(notificationId);
    }

    public final void showNotification(int notificationId, Notification notification) {
        Logger.log("MiTimeNotificationManager", "show notification notificationId = " + notificationId);
        notificationManager.notify(notificationId, notification);
    }
}
