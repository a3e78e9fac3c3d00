// Stand-in for the maker's privacy-consent SDK (core.privacy.sdk, not served; its privacy server cannot be
// reached from this build): keeps the consent records in memory, one per package and policy. agree records
// the consent, revoke removes it; both answer 1, the code app.utils.CommonUtils and PrivacyPolicyUtils read
// as success.
package core.privacy.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PrivacyAgreeTask {
    public static final int RESULT_OK = 1;

    /** One user's consent to one policy version. */
    public static final class Consent {
        public final String idContent;
        public final String timestamp;
        /** The policy version current when the user agreed; null when none was published. */
        public final String version;

        Consent(String idContent, String timestamp, String version) {
            this.idContent = idContent;
            this.timestamp = timestamp;
            this.version = version;
        }
    }

    private static final Map<String, Consent> CONSENTS = new ConcurrentHashMap<>();

    private PrivacyAgreeTask() {
    }

    public static int agree(Context context, String policyName, String idContent, String timestamp, String pkg,
            String json) {
        CONSENTS.put(key(context, pkg, policyName),
                new Consent(idContent, timestamp, PrivacySdk.currentVersion(policyName)));
        return RESULT_OK;
    }

    public static int revoke(Context context, String policyName, String idContent, String pkg, String json) {
        CONSENTS.remove(key(context, pkg, policyName));
        return RESULT_OK;
    }

    /** The consent recorded for the package (the caller's own when pkg is empty), or null. */
    public static Consent consentOf(Context context, String pkg, String policyName) {
        return CONSENTS.get(key(context, pkg, policyName));
    }

    private static String key(Context context, String pkg, String policyName) {
        return (TextUtils.isEmpty(pkg) ? context.getPackageName() : pkg) + '/' + policyName;
    }
}
