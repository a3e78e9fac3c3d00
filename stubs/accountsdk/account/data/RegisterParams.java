// Stand-in for the sign-in SDK's RegisterParams (the maker's account SDK, not served): a phone number proved by
// its SMS ticket (or by the carrier's phone id and token), to be signed up or found.
package accountsdk.account.data;

public class RegisterParams {
    public final String phone;
    public final String serviceTicket;
    public final ActivatorPhoneInfo thirdParty;
    public final String phoneId;
    public final String phoneToken;
    public final String sessionId;

    private RegisterParams(Builder builder) {
        phone = builder.phone;
        serviceTicket = builder.serviceTicket;
        thirdParty = builder.thirdParty;
        phoneId = builder.phoneId;
        phoneToken = builder.phoneToken;
        sessionId = builder.sessionId;
    }

    public static final class Builder {
        public String phone;
        public String serviceTicket;
        public ActivatorPhoneInfo thirdParty;
        public String phoneId;
        public String phoneToken;
        public String sessionId;

        public RegisterParams build() {
            return new RegisterParams(this);
        }
    }
}
