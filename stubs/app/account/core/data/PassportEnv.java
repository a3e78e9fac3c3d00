// Stand-in for the sign-in SDK's PassportEnv (the maker's account SDK, not served): the account server's base
// address that web pages are built on.
package app.account.core.data;

import accountsdk.account.AccountUrls;

public final class PassportEnv {
    public static final String accountUrlBase = AccountUrls.BASE_URL;

    private PassportEnv() {
    }
}
