// Stand-in for the maker's privacy-consent SDK (core.privacy.sdk, not served; its privacy server cannot be
// reached from this build): no network. It holds the published policy versions in memory and answers the two
// requests app.utils.CommonUtils sends, in the server's reply shape {"code", "message", "data"}:
// .../privacy/latestVersion answers the policy's current version, .../privacy/get/v1 answers
// {"version", "translation"} of it. An unknown policy or address answers code 404.
package core.privacy.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PrivacySdk {
    /** While true, every privacy call in CommonUtils answers -4 without asking. */
    public static volatile boolean disabled;

    public enum RequestMethod {
        GET,
        POST
    }

    /** Policy name to its current version: {"version": String, "translation": {locale: text}}. */
    private static final Map<String, JSONObject> POLICIES = new ConcurrentHashMap<>();

    private PrivacySdk() {
    }

    /** Makes version the current one of policyName, with its text per locale (e.g. "zh_CN"), or none when null. */
    public static void publishPolicy(String policyName, String version, Map<String, String> translation) {
        try {
            JSONObject policy = new JSONObject();
            policy.put("version", version);
            if (translation != null) {
                policy.put("translation", new JSONObject(translation));
            }
            POLICIES.put(policyName, policy);
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad policy " + policyName, e);
        }
    }

    /** The current version of policyName, or null when none is published. */
    static String currentVersion(String policyName) {
        JSONObject policy = policyName == null ? null : POLICIES.get(policyName);
        return policy == null ? null : policy.optString("version");
    }

    public static String request(Map<String, String> params, String url, RequestMethod method, JSONObject body) {
        String policyName = params == null ? null : params.get("policyName");
        JSONObject policy = policyName == null ? null : POLICIES.get(policyName);
        try {
            JSONObject reply = new JSONObject();
            if (url != null && url.endsWith("/privacy/latestVersion") && policy != null) {
                reply.put("code", 200).put("message", "success").put("data", policy.optString("version"));
            } else if (url != null && url.endsWith("/privacy/get/v1") && policy != null) {
                reply.put("code", 200).put("message", "success").put("data", policy.toString());
            } else {
                reply.put("code", 404).put("message", policy == null ? "no such policy" : "no such request");
            }
            return reply.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
