// Stand-in for the sign-in SDK's FidSigner (the maker's account SDK, not served): the device-key signer of request
// nonces. This device has no such key, so the signer has nothing to offer.
package core.app.account.utils;

public class FidSigner {
}
