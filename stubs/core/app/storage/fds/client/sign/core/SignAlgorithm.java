// Stand-in for the object-storage (FDS) client SDK's SignAlgorithm (the maker's storage SDK, not served): each
// constant is named as its javax.crypto.Mac algorithm.
package core.app.storage.fds.client.sign.core;

public enum SignAlgorithm {
    HmacSHA1
}
