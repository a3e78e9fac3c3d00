package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.mitime.App;

/**
 * Static access to one private preferences file, opened when this class is first loaded.
 * App.instance must be set by then (App.getAppContext()).
 */
public abstract class Preferences {
    public static SharedPreferences preferences = App.getAppContext().getSharedPreferences("mitime_preferences", Context.MODE_PRIVATE);

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * apply() writes to disk asynchronously. A read straight afterwards already sees the new value
     * in memory.
     */
    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
