/*
 * Decides whether a picture's Uri needs a storage permission request: only on API 23 and later,
 * only without READ_EXTERNAL_STORAGE, and only if the Uri can't be opened anyway.
 */
package support.uri;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.InputStream;

/**
 * Whether reading a picture's Uri needs the storage permission first.
 */
public final class UriPermissionUtils {

    private UriPermissionUtils() {
    }

    /**
     * True on Android 6+ when storage reading is not granted and the Uri can't be opened without
     * it.
     */
    public static boolean isReadPermissionRequired(Context context, Uri uri) {
        // The checks short-circuit left to right, so the Uri is opened only when the permission is
        // missing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && !canOpen(context, uri);
    }

    static boolean canOpen(Context context, Uri uri) {
        // A null stream or any exception counts as not openable; try-with-resources closes a
        // stream that did open.
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return stream != null;
        } catch (Exception e) {
            return false;
        }
    }
}
