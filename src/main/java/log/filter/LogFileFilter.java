/*
 * Accepts any file whose name ends in ".log", case-sensitively, whatever the directory.
 */
package log.filter;

import java.io.File;
import java.io.FilenameFilter;

public class LogFileFilter implements FilenameFilter
{
	@Override
	public boolean accept(File dir, String filename) {
		if (filename.endsWith(".log")){
			return true;
		}
		return false;
	}
}
