/*
 * Maps a stored index to the app's locale: 1 to 3 select simplified Chinese, traditional Chinese
 * and US English, and 0 follows the system default. getAppLocale treats a negative or unknown
 * cached index as 0 and writes the normalized index back.
 */
package app.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleUtils {
    public static final Locale simplifiedChinese = Locale.SIMPLIFIED_CHINESE;
    public static final Locale traditionalChinese = Locale.TRADITIONAL_CHINESE;
    public static final Locale usLocale = Locale.US;

    public static final Map<Integer, Locale> localeMap;

    /**
     * Volatile, so a write on one thread is visible to readers on others; -1 is treated like 0.
     */
    public static volatile int cachedLocaleIndex = -1;

    static {
        Map<Integer, Locale> localeHashMap = new HashMap<>();
        // index 0 follows the system locale
        localeHashMap.put(0, null);
        localeHashMap.put(1, simplifiedChinese);
        localeHashMap.put(2, traditionalChinese);
        localeHashMap.put(3, usLocale);
        localeMap = Collections.unmodifiableMap(localeHashMap);
    }

    public static Locale getAppLocale() {
        int index = cachedLocaleIndex < 0 ? 0 : cachedLocaleIndex;
        // For example, a cached index of 7 is not a key, so it becomes 0 and the system default
        // locale is returned.
        if (!localeMap.keySet().contains(index)) {
            index = 0;
        }

        cachedLocaleIndex = index;

        boolean isNull = index == 0;
        if (isNull) {
            return Locale.getDefault();
        }

        Locale locale = localeMap.get(index);
        return locale == null ? Locale.getDefault() : locale;
    }
}
