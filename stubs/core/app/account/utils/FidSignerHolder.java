// Stand-in for the sign-in SDK's FidSignerHolder (the maker's account SDK, not served): the process's one signer.
package core.app.account.utils;

public final class FidSignerHolder {
    public static final FidSigner INSTANCE = new FidSigner();

    private FidSignerHolder() {
    }
}
