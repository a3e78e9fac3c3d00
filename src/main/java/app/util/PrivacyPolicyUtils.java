/*
 * Sends privacy consent actions to CommonUtils with the tag "mitime" and OaidHelper.oaid as device
 * id, and tracks the policy version in Preferences. agreePrivacy runs in the background and waits
 * briefly for the id; revokePrivacy and requestPrivacyUpdate are synchronous, and their results go
 * to handleRevokeResult and handlePrivacyUpdate, which report through callbacks. The version,
 * update text and a need-show flag persist until clearPrivacyPrefs resets them.
 */
package app.util;

import app.log.Logger;
import app.prefs.Preferences;
import app.rxutil.RxUtils;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mitime.activity.AboutActivity;
import com.xiaomi.mitime.activity.MakeCallActivity;

import app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicyUtils {

    /**
     * Retries used so far by agreePrivacy; shared by all calls and reset to 0 once a request is
     * sent.
     */
    public static int retryCount;

    public static void agreePrivacy(final Context context) {
        RxUtils.runOnBackground(() -> {
            String idContent = OaidHelper.oaid;
            // OAID may not be ready yet: retry a limited number of times
            if (TextUtils.isEmpty(idContent)) {
                // With the id still empty, a run reschedules itself 200 ms later while fewer than
                // 10 retries are used. If the id never arrives, the 11th run, about 2 s after the
                // first, sends the request with the empty id.
                int count = retryCount;
                if (count < 10) {
                    retryCount = count + 1;
                    RxUtils.runOnBackgroundDelayed(() ->
                            agreePrivacy(context), 200L);
                    return;
                }
            }
            Logger.info("PrivacyPolicyUtils", "privacyAgree  idContent = " + idContent);
            retryCount = 0;
            Logger.info("PrivacyPolicyUtils", "privacyAgree result = " + CommonUtils.requestPrivacyAgree(context, "mitime", idContent));
        });
    }

    public static Integer revokePrivacy(final Context context) {
        String idContent = OaidHelper.oaid;
        Logger.info("PrivacyPolicyUtils", "privacyRevoke  idContent = " + idContent);
        return CommonUtils.requestPrivacyRevoke(context, "mitime", idContent);
    }

    /**
     * Result 1 closes the account from the listener's activity; any other value goes to
     * onRevokeFailed. The callback must be an AboutActivity.RevokeListener and result must not be
     * null, because of the cast and the unboxing.
     */
    public static void handleRevokeResult(RevokeCallback revokeCallback, Integer result) {
        Logger.info("PrivacyPolicyUtils", "privacyRevoke  result = " + result);
        if (result.intValue() == 1) {
            AboutActivity.closeAccountFrom(((AboutActivity.RevokeListener) revokeCallback).activity);
            return;
        }
        ((AboutActivity.RevokeListener) revokeCallback).onRevokeFailed(result.intValue());
    }

    public static String requestPrivacyUpdate(Context context) {
        String idContent = OaidHelper.oaid;
        Logger.info("PrivacyPolicyUtils", "requestPrivacyUpdate  idContent = " + idContent);
        return CommonUtils.requestPrivacyUpdateSync(context, "mitime", idContent);
    }

    public static void handlePrivacyUpdate(PrivacyUpdateCallback privacyUpdateCallback, String result) {
        Logger.info("PrivacyPolicyUtils", "requestPrivacyUpdate  result = " + result);
        // An empty reply is passed on as success with nothing stored.
        if (TextUtils.isEmpty(result)) {
            privacyUpdateCallback.onSuccess(result);
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            String version = json.optString("version");
            // A reply without a translation object throws JSONException and lands in the catch
            // below; a missing version reads as "", which equals the stored default.
            String updateInfo = json.getJSONObject("translation").optString("zh_CN");
            String oldVer = Preferences.getString("pref_key_privacy_version", "");
            Logger.info("PrivacyPolicyUtils", "requestPrivacyUpdate  version = " + version + ",oldVersion =" + oldVer);
            // Same version and no pending notice means success. Stored "2", reply "2", flag false
            // gives onSuccess; reply "3" stores "3", sets the flag and calls onUpdateRequired.
            // While the flag stays true the same version keeps being reported as an update.
            if (oldVer.equalsIgnoreCase(version)) {
                boolean versionNeedShow = Preferences.getBoolean("pref_key_privacy_need_show_update", false);
                if (!versionNeedShow) {
                    privacyUpdateCallback.onSuccess("版本号未升级，version = " + version);
                    return;
                }
            }
            Preferences.putString("pref_key_privacy_version", version);
            Preferences.putString("pref_key_privacy_update_info", updateInfo);
            Preferences.putBoolean("pref_key_privacy_need_show_update", true);
            privacyUpdateCallback.onUpdateRequired(version, updateInfo);
        } catch (JSONException e) {
            // When parsing fails, a notice still pending from an earlier reply is shown from the
            // stored version and text; otherwise the raw reply counts as success.
            boolean versionNeedShow2 = Preferences.getBoolean("pref_key_privacy_need_show_update", false);
            if (versionNeedShow2) {
                String version2 = Preferences.getString("pref_key_privacy_version", "");
                String updateInfo2 = Preferences.getString("pref_key_privacy_update_info", "");
                if (!TextUtils.isEmpty(version2) && !TextUtils.isEmpty(updateInfo2)) {
                    privacyUpdateCallback.onUpdateRequired(version2, updateInfo2);
                } else {
                    privacyUpdateCallback.onSuccess(result);
                }
                e.printStackTrace();
            } else {
                privacyUpdateCallback.onSuccess(result);
                e.printStackTrace();
            }
        }
    }


    /**
     * Resets every stored privacy key, so the next update check starts from an empty version with
     * no pending notice.
     */
    public static void clearPrivacyPrefs() {
        Preferences.putBoolean("pref_key_privacy_once_new", false);
        Preferences.putBoolean("pref_key_privacy_need_show_update", false);
        Preferences.putString("pref_key_privacy_version", "");
        Preferences.putString("pref_key_privacy_update_info", "");
    }


    /**
     * Marker type; handleRevokeResult casts it to AboutActivity.RevokeListener.
     */
    public interface RevokeCallback {
    }

    /**
     * What handlePrivacyUpdate found: no newer policy to show (onSuccess, with the server's reply
     * or a note), or a newer version with its text to show (onUpdateRequired).
     */
    public interface PrivacyUpdateCallback {
        void onSuccess(String result);

        void onUpdateRequired(String version, String info);
    }
}
