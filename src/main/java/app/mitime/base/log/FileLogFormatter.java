/*
 * Turns one XLog entry into a single text line for the log files, with the time taken when the
 * line is flattened.
 */
package app.mitime.base.log;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.flattener.Flattener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One line of a log file: time, level, tag and message, e.g.
 * "2024-05-31 12:00:00.123 I/MITIME_LOG: onCreate".
 */
public class FileLogFormatter implements Flattener {
    /**
     * Keeps one SimpleDateFormat per thread, because that class has mutable state and is not safe
     * to share; Locale.US keeps digits and separators fixed whatever the device language.
     */
    private final ThreadLocal<SimpleDateFormat> timeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        }
    };

    @Override
    public CharSequence flatten(int logLevel, String tag, String message) {
        return timeFormat.get().format(new Date()) + " " + LogLevel.getShortLevelName(logLevel) + "/" + tag + ": "
                + message;
    }
}
