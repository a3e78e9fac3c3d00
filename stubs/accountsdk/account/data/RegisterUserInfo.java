// Stand-in for the sign-in SDK's RegisterUserInfo (the maker's account SDK, not served): the account a proved
// phone number belongs to, and whether it was made just now.
package accountsdk.account.data;

public class RegisterUserInfo {
    public final String userId;
    public final String phone;
    public final boolean newUser;

    public RegisterUserInfo(String userId, String phone, boolean newUser) {
        this.userId = userId;
        this.phone = phone;
        this.newUser = newUser;
    }
}
