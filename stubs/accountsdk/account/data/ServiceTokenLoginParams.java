// Stand-in for the sign-in SDK's ServiceTokenLoginParams (the maker's account SDK, not served): sign-in with a
// service token the service issued earlier.
package accountsdk.account.data;

public class ServiceTokenLoginParams {
    public final String sessionId;
    public final String userId;
    public final Object phoneParams;
    public final String serviceId;
    public final String serviceToken;
    public final String deviceId;

    private ServiceTokenLoginParams(Builder builder) {
        sessionId = builder.sessionId;
        userId = builder.userId;
        phoneParams = builder.phoneParams;
        serviceId = builder.serviceId;
        serviceToken = builder.serviceToken;
        deviceId = builder.deviceId;
    }

    public static final class Builder {
        public String sessionId;
        public String userId;
        public Object phoneParams;
        public String serviceId;
        public String serviceToken;
        public String deviceId;

        public ServiceTokenLoginParams build() {
            return new ServiceTokenLoginParams(this);
        }
    }
}
