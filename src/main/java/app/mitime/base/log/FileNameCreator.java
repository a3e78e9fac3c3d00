/*
 * Gives XLog the file name for each entry from the entry's timestamp, in the device's default time
 * zone.
 */
package app.mitime.base.log;

import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One log file per day, named after the date, e.g. "2024-05-31.log". The ".log" ending is what
 * log.filter.LogFileFilter looks for when the logs are cleared.
 */
public class FileNameCreator implements FileNameGenerator {
    private final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };

    @Override
    public boolean isFileNameChangeable() {
        // True makes XLog ask for a name again as entries come, so logging moves to a new file
        // when the date changes.
        return true;
    }

    @Override
    public String generateFileName(int logLevel, long timestamp) {
        return dateFormat.get().format(new Date(timestamp)) + ".log";
    }
}
