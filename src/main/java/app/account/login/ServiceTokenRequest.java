/*
 * Holds the six values of a service-token sign-in as final fields. The constructor sets them once,
 * in the order session, user, phone, service, token, device. Nothing is checked or derived here.
 */
package app.account.login;

/**
 * Sign-in with a service token issued earlier to userId.
 */
public class ServiceTokenRequest {
    public final String sessionId;
    public final String userId;
    public final PhoneAuthParams phoneParams;
    public final String serviceId;
    public final String serviceToken;
    public final String deviceId;

    public ServiceTokenRequest(String sessionId, String userId, PhoneAuthParams phoneParams, String serviceId,
            String serviceToken, String deviceId) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.phoneParams = phoneParams;
        this.serviceId = serviceId;
        this.serviceToken = serviceToken;
        this.deviceId = deviceId;
    }
}
