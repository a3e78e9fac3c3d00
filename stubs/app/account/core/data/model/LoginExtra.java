// Stand-in for the sign-in SDK's LoginExtra (the maker's account SDK, not served): what a second sign-in step
// needs to finish the first one: the service it was for.
package app.account.core.data.model;

public class LoginExtra {
    public final String serviceId;

    public LoginExtra(String serviceId) {
        this.serviceId = serviceId;
    }
}
