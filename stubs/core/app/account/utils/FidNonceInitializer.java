// Stand-in for the sign-in SDK's FidNonceInitializer (the maker's account SDK, not served): sets up the device-key
// nonce source; this device has no device key, so there is nothing to set up.
package core.app.account.utils;

public final class FidNonceInitializer {
    private FidNonceInitializer() {
    }

    public static void init() {
        // no device key to load
    }
}
