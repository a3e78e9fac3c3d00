/*
 * Shows toasts on the main thread and throttles repeats: showToastThrottled drops a message equal
 * to the last one shown while canShow is false, and ResetToastFlagTask turns canShow back on after
 * the delay. showToastText and showToastOrEmpty show without throttling.
 */
package app.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.mitime.App;

public class ToastUtils {

    public static Handler handler = new Handler(Looper.getMainLooper());
    public static String lastMessage;
    public static boolean canShow = true;


    public static void showToastRes(int id) {
        showToastThrottled(App.instance.getResources().getString(id), 500L);
    }

    public static void showToastThrottled(String text, long delayMills) {
        if (App.instance == null) {
            return;
        }

        // A new non-empty text always reopens the gate, so only repeats of the last text are
        // dropped. With a 500 ms delay, "A" at 0 shows, "A" at 200 is dropped and "B" at 300
        // shows.
        if (!TextUtils.isEmpty(text) && !text.equals(lastMessage)) {
            canShow = true | canShow;
        }

        if (canShow) {
            showToastText(text);
            lastMessage = text;
            handler.postDelayed(ResetToastFlagTask.INSTANCE, delayMills);
            canShow = false;
        }
    }

    public static void showToastText(final String text) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The toast is built with empty text and then given the text; any failure is
                    // only printed.
                    Toast toast = Toast.makeText(App.instance, "", Toast.LENGTH_SHORT);
                    toast.setText(text);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows an empty-text toast when App.instance is null.
     */
    public static void showToastOrEmpty(int res) {
        Application app = App.instance;
        String showText = "";
        if (app != null) {
            showText = app.getString(res);
        }
        showToastText(showText);
    }
}
