/*
 * Routes every level-named method to print, which reads sInitialized on each call to choose
 * between the XLog path and the logcat fallback, so lines switch over as soon as App sets the
 * flag. The many aliases differ only in level and default tag. The rest are text helpers, state
 * getters, a log-file cleaner and array membership checks.
 */
package app.log;

import android.content.Context;
import android.util.Log;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.xiaomi.mitime.App;

import java.io.File;

import app.text.TextBuilder;
import log.filter.LogFileFilter;

/**
 * The app's logging facade. Once App has set up XLog (and set sInitialized) every line goes
 * through XLog, so it reaches logcat and the log files under {@code <externalFilesDir>/log/}.
 * Before that, and in plain unit tests where App never ran, lines go to android.util.Log.
 */
public final class Logger {
    /** The tag App gives XLog; used by the members that take no tag. */
    public static final String DEFAULT_TAG = "MITIME_LOG";

    /** Set by App once XLog is set up. */
    public static volatile boolean sInitialized;

    /**
     * Read by callers that send a line to the debug logger (these static members) instead of
     * android.util.Log, or that only act in a debug set-up. Nothing sets them by default.
     */
    public static volatile boolean debug;
    public static volatile boolean useDebugLogger;
    public static volatile boolean debugEnabled;

    private Logger() {
    }

    /**
     * Level numbers from XLog's LogLevel are also passed straight to Log.println; this works
     * because XLog uses the same values as android.util.Log's priorities, from VERBOSE 2 up to
     * ERROR 6.
     */
    private static void print(int level, String tag, String msg, Throwable tr) {
        // Read on each call; it is volatile, so a flag App sets on another thread is seen here.
        if (sInitialized) {
            if (tr == null) {
                // XLog takes the throwable separately and formats its stack trace itself.
                XLog.tag(tag).log(level, msg);
            } else {
                XLog.tag(tag).log(level, msg, tr);
            }
            return;
        }
        // In the fallback path the stack trace follows the message after a newline, e.g. a message
        // "boom" with an exception gives "boom", a line break, then the trace lines.
        String line = msg;
        if (tr != null) {
            line = msg + '\n' + Log.getStackTraceString(tr);
        }
        // Only a null message without a throwable reaches this ternary as null, and it is printed
        // as the text "null"; with a throwable, string concatenation has already turned a null
        // message into "null".
        Log.println(level, tag, line == null ? "null" : line);
    }

    // ---- verbose

    public static void v(String tag, String msg) {
        print(LogLevel.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        print(LogLevel.VERBOSE, tag, msg, null);
    }

    public static void verbose(String msg) {
        print(LogLevel.VERBOSE, DEFAULT_TAG, msg, null);
    }

    public static void logVerbose(String tag, String msg) {
        print(LogLevel.VERBOSE, tag, msg, null);
    }

    public static void detail(String tag, String msg) {
        print(LogLevel.VERBOSE, tag, msg, null);
    }

    // ---- debug

    public static void d(String tag, String msg) {
        print(LogLevel.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        print(LogLevel.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        print(LogLevel.DEBUG, tag, msg, null);
    }

    // ---- info

    public static void i(String tag, String msg) {
        print(LogLevel.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        print(LogLevel.INFO, tag, msg, null);
    }

    public static void info(String msg) {
        print(LogLevel.INFO, DEFAULT_TAG, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        print(LogLevel.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        print(LogLevel.INFO, tag, msg, null);
    }

    public static void log(String msg) {
        print(LogLevel.INFO, DEFAULT_TAG, msg, null);
    }

    // ---- warn

    public static void w(String tag, String msg) {
        print(LogLevel.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(LogLevel.WARN, tag, msg, null);
    }

    public static void warning(String tag, String msg) {
        print(LogLevel.WARN, tag, msg, null);
    }

    public static void logWarn(String tag, String msg) {
        print(LogLevel.WARN, tag, msg, null);
    }

    // ---- error

    public static void e(String tag, String msg) {
        print(LogLevel.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(LogLevel.ERROR, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        print(LogLevel.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        print(LogLevel.ERROR, tag, msg, tr);
    }

    /**
     * The throwable's toString serves as the message, and String.valueOf gives "null" for a null
     * tr; the trace follows it.
     */
    public static void error(String tag, Throwable tr) {
        print(LogLevel.ERROR, tag, String.valueOf(tr), tr);
    }

    public static void error(Throwable tr) {
        print(LogLevel.ERROR, DEFAULT_TAG, String.valueOf(tr), tr);
    }

    public static void logError(String tag, String msg) {
        print(LogLevel.ERROR, tag, msg, null);
    }

    public static void logError(Throwable tr) {
        print(LogLevel.ERROR, DEFAULT_TAG, String.valueOf(tr), tr);
    }

    public static void logException(String tag, Exception e) {
        print(LogLevel.ERROR, tag, String.valueOf(e), e);
    }

    public static void exception(String msg, Throwable tr) {
        print(LogLevel.ERROR, DEFAULT_TAG, msg, tr);
    }

    // ---- text helpers for log lines

    public static StringBuilder newBuilder(String text) {
        // These three entry points are identical; each returns what TextBuilder.of gives for the
        // text.
        return TextBuilder.of(text);
    }

    public static StringBuilder logBuilder(String text) {
        return TextBuilder.of(text);
    }

    public static StringBuilder messageBuilder(String text) {
        return TextBuilder.of(text);
    }

    /**
     * Appends to the builder passed in, so sb keeps the text and suffix afterwards; the returned
     * string is its whole content, including anything it held before.
     */
    public static String appendSuffix(StringBuilder sb, String text, String suffix) {
        return sb.append(text).append(suffix).toString();
    }

    // ---- state

    /** The tag the log lines without their own tag carry. */
    public static String getTag() {
        return DEFAULT_TAG;
    }

    /** Whether lines go through XLog (and so into the log files) rather than only logcat. */
    public static boolean isEnabled() {
        return sInitialized;
    }

    /** Deletes the *.log files XLog wrote to {@code <externalFilesDir>/log/}. */
    public static void clearLog() {
        Context context = App.getAppContext();
        // getExternalFilesDir gives null when shared storage is unavailable, and then there is
        // nothing to clear.
        File filesDir = context.getExternalFilesDir(null);
        if (filesDir == null) {
            return;
        }
        // listFiles gives null when the log folder does not exist or cannot be read; the filter
        // keeps only the files LogFileFilter accepts.
        File[] logs = new File(filesDir, "log").listFiles(new LogFileFilter());
        if (logs == null) {
            return;
        }
        for (File log : logs) {
            // A file that cannot be deleted is reported and skipped, and the loop goes on with the
            // rest.
            if (!log.delete()) {
                warn("Logger", "could not delete " + log.getName());
            }
        }
    }

    // ---- small helpers parked here by their callers

    @SafeVarargs
    public static <T> boolean contains(T target, T... items) {
        // The generic variant is left to CommonUtils; the int overload below does its own scan.
        return app.utils.CommonUtils.containsIdentity(target, items);
    }

    /**
     * A linear scan with ==, so an empty or omitted items list gives false; e.g. contains(3, 1, 3)
     * is true and contains(3) is false.
     */
    public static boolean contains(int target, int... items) {
        for (int item : items) {
            if (item == target) {
                return true;
            }
        }
        return false;
    }
}
