// Stand-in for the DrariRo long-connection SDK (not served): its secure-random factory.
package com.mi.drariro.sdk.util;

import java.security.SecureRandom;

public final class SecureRandomUtils {
    private SecureRandomUtils() {
    }

    public static SecureRandom createSecureRandom() {
        return new SecureRandom();
    }
}
