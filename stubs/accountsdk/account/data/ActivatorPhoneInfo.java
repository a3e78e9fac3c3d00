// Stand-in for the sign-in SDK's ActivatorPhoneInfo (the maker's account SDK, not served): a phone number the
// carrier has vouched for on this device, named by an id and a token instead of the number.
package accountsdk.account.data;

public class ActivatorPhoneInfo {
    public final String phoneId;
    public final String phoneToken;

    public ActivatorPhoneInfo(String phoneId, String phoneToken) {
        this.phoneId = phoneId;
        this.phoneToken = phoneToken;
    }
}
