// Stand-in for the sign-in SDK's CredentialLoginParams (the maker's account SDK, not served): sign-in of a user
// who already holds a pass token from an earlier sign-in.
package accountsdk.account.data;

public class CredentialLoginParams {
    public final String userId;
    public final Object phoneParams;
    public final String serviceId;
    public final String deviceId;
    public final String captchaCode;

    private CredentialLoginParams(Builder builder) {
        userId = builder.userId;
        phoneParams = builder.phoneParams;
        serviceId = builder.serviceId;
        deviceId = builder.deviceId;
        captchaCode = builder.captchaCode;
    }

    public static final class Builder {
        public String userId;
        public Object phoneParams;
        public String serviceId;
        public String deviceId;
        public String captchaCode;

        public CredentialLoginParams build() {
            return new CredentialLoginParams(this);
        }
    }
}
