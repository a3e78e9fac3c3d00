// Stand-in for the object-storage (FDS) client SDK's BasicRequestSpec (the maker's storage SDK, not served): the
// access id and secret key a request is signed with, and the address it goes to.
package core.app.storage.fds.client.http.auth;

import java.net.URI;
import java.text.SimpleDateFormat;

import core.app.storage.fds.client.http.util.HttpDates;

public class BasicRequestSpec implements RequestSpec {
    /** The format of the "date" header: RFC 1123 in GMT, as HttpDates.FORMATTER. */
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = HttpDates.FORMATTER;

    public final String accessId;
    public final String secretKey;
    /** Set by prepare. */
    public URI uri;

    public BasicRequestSpec(String accessId, String secretKey) {
        this.accessId = accessId;
        this.secretKey = secretKey;
    }

    /** Takes the address of the request about to be signed; a malformed one throws IllegalArgumentException. */
    public void prepare(String url) {
        uri = URI.create(url);
    }
}
