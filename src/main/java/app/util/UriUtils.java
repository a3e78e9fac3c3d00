package app.util;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.xiaomi.mitime.App;

import java.io.File;

public class UriUtils {
    /**
     * The authority MTFileProvider is declared with in the manifest.
     */
    public static final String AUTHORITY = "com.xiaomi.mitime.fileprovider";

    /**
     * A content:// uri other apps can be granted, for a file under one of the provider's paths.
     */
    public static Uri getUriForFile(String path) {
        // FileProvider throws IllegalArgumentException when the file lies outside every path the
        // provider declares.
        return FileProvider.getUriForFile(App.getAppContext(), AUTHORITY, new File(path));
    }

    /**
     * A string that already has a scheme is parsed as it is; a plain path becomes a file:// uri.
     */
    public static Uri parseUri(String path) {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() != null) {
            return uri;
        }
        return Uri.fromFile(new File(path));
    }
}
