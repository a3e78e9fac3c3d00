/*
 * Adds the thread label to the message text itself, so every printer receives it, the file
 * printers included.
 */
package app.mitime.base.log;

import com.elvishew.xlog.LogItem;
import com.elvishew.xlog.interceptor.Interceptor;

/**
 * Puts the logging thread in front of each message, unless XLog already adds the thread itself.
 * Lines are never dropped here; the blacklist interceptor before this one does the filtering.
 */
public class LogInterceptor implements Interceptor {
    private final LogFormatter threadFormatter = new LogFormatter();

    @Override
    public LogItem intercept(LogItem log) {
        // A non-null threadInfo means XLog's own thread output is on, so a second label would
        // duplicate it.
        if (log.threadInfo == null) {
            log.msg = threadFormatter.format(Thread.currentThread()) + " " + log.msg;
        }
        return log;
    }
}
