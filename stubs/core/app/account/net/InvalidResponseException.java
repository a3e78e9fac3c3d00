// Stand-in for the sign-in SDK's InvalidResponseException (the maker's account SDK, not served): the server
// answered something that is not a valid response.
package core.app.account.net;

public class InvalidResponseException extends Exception {
    public final boolean isHtmlOr302;

    public InvalidResponseException(String message, Throwable cause, boolean isHtmlOr302) {
        super(message, cause);
        this.isHtmlOr302 = isHtmlOr302;
    }
}
