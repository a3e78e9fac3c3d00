/*
 * Reads major and minor numbers from Build.VERSION.INCREMENTAL and tells whether the build is
 * below a target. The parsed version is cached statically. When the string is missing or does not
 * match the pattern, the caller's default is returned. Ordering, equality and hashing use only
 * major and minor.
 */
package app.device;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiuiVersion implements Comparable<MiuiVersion> {
    public final int major;
    public final int minor;
    // Captures the major and minor numbers of the build's incremental version string
    public static final Pattern VERSION_PATTERN = Pattern.compile("^V(\\d+)\\.(\\d+)\\.\\d+\\.\\d+\\.[A-Z]{7}$");
    /**
     * volatile makes the cached value visible across threads; two threads may both parse, and they
     * store equal values.
     */
    public static volatile MiuiVersion cachedVersion;

    public MiuiVersion(int major, int minor) {

        this.major = major;
        this.minor = minor;
    }

    public static boolean isVersionBelow(MiuiVersion target, boolean defaultValue) {
        MiuiVersion versionToCompare;

        // Only a successful parse is cached, so a build string that does not match is parsed again
        // on every call.
        if (cachedVersion != null) {

            versionToCompare = cachedVersion;
        } else {

            versionToCompare = null;
            String incremental = Build.VERSION.INCREMENTAL;
            if (incremental != null) {
                Matcher matcher = VERSION_PATTERN.matcher(incremental);
                if (matcher.matches()) {
                    versionToCompare = new MiuiVersion(Integer.valueOf(matcher.group(1)), Integer.valueOf(matcher.group(2)));
                    cachedVersion = versionToCompare;
                }
            }
        }


        if (versionToCompare == null) {

            return defaultValue;
        }


        // For example, build "V12.5.3.0.ABCDEFG" gives 12.5. Against a target of 13.0, compareTo
        // yields 1205 - 1300 = -95, so the method returns true.
        return versionToCompare.compareTo(target) < 0;
    }

    @Override
    public int compareTo(MiuiVersion another) {
        if (another == null) {
            throw new IllegalArgumentException("another == null");
        }

        // Folds each version into major * 100 + minor and subtracts the two values. A null
        // argument throws IllegalArgumentException.
        return major * 100 + minor - (another.major * 100 + another.minor);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MiuiVersion)) {
            return false;
        }

        MiuiVersion another = (MiuiVersion) obj;

        if (major != another.major) {
            return false;
        }

        if (minor != another.minor) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return 31 * major + minor;
    }
}
