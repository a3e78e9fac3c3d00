// Stand-in for the sign-in SDK's LoginPreference (the maker's account SDK, not served): how the account of a phone
// number signs in.
package app.data;

public class LoginPreference {
    public final String phone;
    public final LoginType loginType;

    public LoginPreference(String phone, LoginType loginType) {
        this.phone = phone;
        this.loginType = loginType;
    }

    public enum LoginType {
        password,
        ticket
    }
}
