// Stand-in for the object-storage (FDS) client SDK's HttpDates (the maker's storage SDK, not served): the HTTP date
// format (RFC 1123, GMT), one formatter per thread since SimpleDateFormat is not thread-safe.
package core.app.storage.fds.client.http.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class HttpDates {
    public static final ThreadLocal<SimpleDateFormat> FORMATTER = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format;
        }
    };

    private HttpDates() {
    }
}
