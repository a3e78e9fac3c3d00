/*
 * Bundles the session, phone and options of a phone sign-in. Password, device id and service id
 * stay mutable so they can be filled in after construction.
 */
package app.account.login;

/**
 * Sign-in of a phone number in a session: by password when the options ask for one, otherwise by the SMS
 * ticket the session has passed.
 */
public class PhoneAccountCredential extends AuthCredential {
    public final String sessionId;
    public final PhoneAuthParams phoneParams;
    public final Options options;
    public String password;
    public String deviceId;
    /** The service the sign-in is for. */
    public String serviceId;

    /**
     * Only the session, phone and options are fixed here; password, deviceId and serviceId start
     * null until set.
     */
    public PhoneAccountCredential(String sessionId, PhoneAuthParams phoneParams, Options options) {
        this.sessionId = sessionId;
        this.phoneParams = phoneParams;
        this.options = options;
    }

    public static class Options {
        public final boolean requirePassword;
        public final String countryCode;

        public Options(boolean requirePassword, String countryCode) {
            this.requirePassword = requirePassword;
            this.countryCode = countryCode;
        }
    }
}
