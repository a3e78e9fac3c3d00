// Stand-in for the sign-in SDK's PasswordLoginParams (the maker's account SDK, not served): sign-in with a user
// id or phone number and a password.
package accountsdk.account.data;

public class PasswordLoginParams {
    public final String userId;
    public final String sessionId;
    public final String serviceId;
    public final String password;
    public final String phone;
    public final String countryCode;
    public final ActivatorPhoneInfo thirdParty;
    public final boolean noPassword;
    public final String captchaCode;

    private PasswordLoginParams(Builder builder) {
        userId = builder.userId;
        sessionId = builder.sessionId;
        serviceId = builder.serviceId;
        password = builder.password;
        phone = builder.phone;
        countryCode = builder.countryCode;
        thirdParty = builder.thirdParty;
        noPassword = builder.noPassword;
        captchaCode = builder.captchaCode;
    }

    public static final class Builder {
        public String userId;
        public String sessionId;
        public String serviceId;
        public String password;
        public String phone;
        public String countryCode;
        public ActivatorPhoneInfo thirdParty;
        public boolean noPassword;
        public String captchaCode;

        public PasswordLoginParams build() {
            return new PasswordLoginParams(this);
        }
    }
}
