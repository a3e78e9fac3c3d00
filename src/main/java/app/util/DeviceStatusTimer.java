/*
 * Debounces a device-status refresh: each scheduleRefresh call cancels the pending timer and
 * starts a new one-shot timer, so only the last request fires, and that task posts a Marker event
 * on the default EventBus from the main thread.
 */
package app.util;

import app.base.Marker;
import app.log.Logger;

import com.xiaomi.mitime.App;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class DeviceStatusTimer {
    public static DeviceStatusTimer.RefreshTask refreshTask;

    public static Timer timer;
    public static int delaySeconds = 0;


    public static void scheduleRefresh(int delayInSeconds) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        delaySeconds = 0;
        delaySeconds = delayInSeconds;
        if (timer == null) {
            timer = new Timer();
        }


        refreshTask = new DeviceStatusTimer.RefreshTask();
        // The delay is turned into ms in int arithmetic, so it must stay between 0 and 2147483
        // seconds; a negative result makes Timer.schedule throw.
        timer.schedule(refreshTask, delaySeconds * 1000);
    }


    public static class RefreshTask extends TimerTask {

        @Override
        public void run() {

            App.mainHandler.post(()->{
                    Logger.debug("DeviceStatusUtils", "post RefreshDeviceStatusEvent");
                    EventBus.getDefault().post(new Marker());
            });
        }
    }

}
