/*
 * Holds the private "voipsdk_preferences" file, opened when the class loads from AppRuntime's
 * context; clear2 empties it with an asynchronous apply.
 */
package app.prefs2;

import app.call.AppRuntime;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class VoipPreferences {
    public static SharedPreferences preferences = AppRuntime.getInstance().context.getSharedPreferences("voipsdk_preferences", Context.MODE_PRIVATE);

        public static void clear2() {
        preferences.edit().clear().apply();
    }
}
