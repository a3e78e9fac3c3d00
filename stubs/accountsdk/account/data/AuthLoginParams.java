// Stand-in for the sign-in SDK's AuthLoginParams (the maker's account SDK, not served): sign-in of a phone whose
// SMS ticket the session has already passed.
package accountsdk.account.data;

public class AuthLoginParams {
    public final String sessionId;
    public final String phone;
    public final String countryCode;
    public final ActivatorPhoneInfo thirdParty;
    public final String device_id;
    public final String serviceId;

    private AuthLoginParams(Builder builder) {
        sessionId = builder.sessionId;
        phone = builder.phone;
        countryCode = builder.countryCode;
        thirdParty = builder.thirdParty;
        device_id = builder.device_id;
        serviceId = builder.serviceId;
    }

    public static final class Builder {
        public String sessionId;
        public String phone;
        public String countryCode;
        public ActivatorPhoneInfo thirdParty;
        public String device_id;
        public String serviceId;

        public AuthLoginParams build() {
            return new AuthLoginParams(this);
        }
    }
}
