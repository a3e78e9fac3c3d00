/*
 * Passes the byte limit to XLog's size-based backup strategy and adds nothing else.
 */
package app.mitime.base.log;

import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;

/**
 * Starts a new log file once the current one has reached maxSize bytes; XLog keeps the old one
 * as a backup.
 */
public class FileSizeLimiter extends FileSizeBackupStrategy {
    public FileSizeLimiter(long maxSize) {
        super(maxSize);
    }
}
