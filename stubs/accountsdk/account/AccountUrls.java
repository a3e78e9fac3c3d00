// Stand-in for the sign-in SDK's URL constants (the maker's account SDK, not served): the account server's base address.
package accountsdk.account;

public final class AccountUrls {
    public static final String BASE_URL = "https://account.xiaomi.com";

    private AccountUrls() {
    }
}
