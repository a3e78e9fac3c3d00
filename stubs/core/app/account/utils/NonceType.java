// Stand-in for the sign-in SDK's NonceType (the maker's account SDK, not served): where a request nonce comes from.
package core.app.account.utils;

public enum NonceType {
    NATIVE
}
