// Stand-in for the sign-in SDK's SnsBindOutcome (the maker's account SDK, not served): the three answers the
// service gives when an SNS account is not yet tied to an account.
package app.account.passport.remote.sns.bind;

public final class SnsBindOutcome {
    private SnsBindOutcome() {
    }

    /** The SNS account may be tied to no more accounts. */
    public static class SnsBindLimitException extends Exception {
        public SnsBindLimitException(String message) {
            super(message);
        }
    }

    /** The SNS account must be tied to an account first; bindUrl is the page that does it. */
    public static class SnsBindRequiredException extends Exception {
        public final String bindUrl;

        public SnsBindRequiredException(String bindUrl) {
            super("sns bind required");
            this.bindUrl = bindUrl;
        }
    }

    /** A tie is under way in the SNS session page; the sign-in waits for it. */
    public static class SnsBindWaitingException extends Exception {
        public SnsBindWaitingException(String message) {
            super(message);
        }
    }
}
