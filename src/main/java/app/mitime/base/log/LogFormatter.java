/*
 * Formats the thread label that LogInterceptor puts in front of messages.
 */
package app.mitime.base.log;

import com.elvishew.xlog.formatter.thread.ThreadFormatter;

/**
 * Thread part of a log line: the thread's name and id in brackets, e.g. "[main#2]".
 */
public class LogFormatter implements ThreadFormatter {
    @Override
    public String format(Thread thread) {
        // getId is the Java thread id, not the Linux thread id.
        return "[" + thread.getName() + "#" + thread.getId() + "]";
    }
}
