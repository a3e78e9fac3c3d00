// Stand-in for the sign-in SDK's ErrorInfo (the maker's account SDK, not served): an error the server described
// in words.
package app.passport.core.api;

public class ErrorInfo {
    public final int code;
    public final String description;

    public ErrorInfo(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
