/*
 * Privacy flow hooks for a FileUtils.PermissionCallback; only startPrivacyFlow acts, by asking
 * FileUtils to request permissions, and none of the three uses the callback passed.
 */
package app.util;

import android.content.Context;

public final class PrivacyCallbackUtils {
    public static void onPrivacyStart(FileUtils.PermissionCallback permissionCallback) {
    }

    public static void startPrivacyFlow(FileUtils.PermissionCallback permissionCallback, Context context) {
        FileUtils.requestPermissions(context);
    }

    public static void onPrivacyStop(FileUtils.PermissionCallback permissionCallback) {

    }

}
