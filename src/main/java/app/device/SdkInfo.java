/*
 * Fixed user-agent string; Locale.US keeps its digits in ASCII.
 */
package app.device;

import java.util.Locale;

public class SdkInfo {
    public static String userAgent = String.format(Locale.US, "accountsdk-%d.%d.%d", 18, 11, 26);
}
