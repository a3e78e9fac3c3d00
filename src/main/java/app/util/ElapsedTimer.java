/*
 * Produces elapsed-time text for display: ElapsedTimeTask turns the time since startTime
 * (currentTimeMillis ms) into a clock string and posts it as a TextHolder event on the main
 * thread, while stopElapsedTimer cancels the timer and zeroes startTime.
 */
package app.util;

import app.base.TextHolder;

import android.text.format.DateUtils;

import com.xiaomi.mitime.App;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ElapsedTimer {
    public static ElapsedTimer.ElapsedTimeTask elapsedTask;
    public static Timer timer;
    public static long startTime;

    public static void stopElapsedTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        startTime = 0L;
    }

    public static class ElapsedTimeTask extends TimerTask {
        @Override
        public void run() {
            // 65 s after startTime this gives "01:05"; the string is built on the timer thread,
            // before the zero check below.
            final String elapsed = DateUtils.formatElapsedTime((System.currentTimeMillis() - startTime) / 1000L);
            App.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // stopElapsedTimer may have zeroed startTime after the text was built; the
                    // event then carries "empty" rather than a stale time.
                    if (startTime == 0L) {
                        EventBus.getDefault().post(new TextHolder("empty"));
                    } else {
                        EventBus.getDefault().post(new TextHolder(elapsed));
                    }

                }
            });
        }
    }
}
