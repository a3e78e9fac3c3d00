// Stand-in for the passport account SDK's ServiceToken (the sign-in service is not served): the token a
// signed-in account holds for a service, as AccountManagerWrapper hands it out.
package passport.token;

public class ServiceToken {
    /** The service token of the signed-in account. */
    public final String serviceToken;
    /** The key that signs requests made with the token; null when the sign-in named none. */
    public final String securityKey;
    /** The id of the account whose sign-in was verified. */
    public final String verifyToken;

    public ServiceToken(String serviceToken, String securityKey, String verifyToken) {
        this.serviceToken = serviceToken;
        this.securityKey = securityKey;
        this.verifyToken = verifyToken;
    }
}
