// Stand-in for the sign-in SDK's AccountInfo (the maker's account SDK, not served): what a successful sign-in
// answers, one class for all the names the copied SDK files use.
package accountsdk.account.data;

public class AccountInfo {
    public final String userId;
    public final String serviceId;
    public final String passToken;
    public final String serviceToken;
    public final String security;

    public AccountInfo(String userId, String serviceId, String passToken, String serviceToken, String security) {
        this.userId = userId;
        this.serviceId = serviceId;
        this.passToken = passToken;
        this.serviceToken = serviceToken;
        this.security = security;
    }

    @Override
    public String toString() {
        return "AccountInfo{userId=" + userId + ", serviceId=" + serviceId + "}";
    }
}
