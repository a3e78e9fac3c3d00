/*
 * Static accessors for process-wide values: the application context and the platform user agent.
 */
package app.settings;

import android.content.Context;

import com.xiaomi.mitime.App;

/**
 * Process-wide device facts for the web value providers.
 */
public class DeviceInfo {
    public static Context getContext() {
        return App.getAppContext();
    }

    /**
     * The platform HTTP user agent (the "http.agent" system property).
     */
    public static String getUserAgent() {
        // Null when the property is not set.
        return System.getProperty("http.agent");
    }
}
