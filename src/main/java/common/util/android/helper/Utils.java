/*
 * Static forwards to the app's Logger and RxUtils, with no state of their own; the private
 * constructor keeps the class from being instantiated.
 */
package common.util.android.helper;

import app.log.Logger;
import app.rxutil.RxUtils;

/**
 * Logging and delayed work for the long-connection classes, on the app's Logger and RxUtils.
 */
public final class Utils {

    private Utils() {
    }

    public static void logInfo(String tag, String msg) {
        Logger.logInfo(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Logger.logDebug(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Logger.logError(tag, msg);
    }

    /**
     * Runs the task on a background thread after delayMs milliseconds.
     */
    public static void runDelayed(Runnable task, long delayMs) {
        // The delay and the choice of thread are left entirely to RxUtils.runOnBackgroundDelayed.
        RxUtils.runOnBackgroundDelayed(task, delayMs);
    }
}
