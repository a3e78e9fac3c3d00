// Stand-in for the maker's privacy-consent SDK (core.privacy.sdk, not served): the class whose monitor
// app.utils.CommonUtils holds, so privacy update, agree and revoke calls run one at a time.
package core.privacy.sdk;

public final class PrivacyLock {
    private PrivacyLock() {
    }
}
