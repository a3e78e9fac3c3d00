/*
 * Hashes a string's bytes, in the platform default charset, with MD5 and returns the digest as
 * lowercase hex, or an empty string when hashing fails.
 */
package app.events;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    static {
        try {
            MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument throws inside the try, is caught, and also yields the empty string.
     */
    public static String md5(String params) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuffer sb = new StringBuffer();
            digest.update(params.getBytes(), 0, params.getBytes().length);
            byte[] result = digest.digest();
            for (int i = 0; i < result.length; i++) {
                // Adding 256 maps a signed byte to 0..255, so -1 becomes 255 and prints "ff";
                // values below 16 get a leading zero, so 10 prints "0a" and each byte gives two
                // digits.
                int value = result[i];
                if (value < 0) {
                    value += 256;
                }
                sb.append((value < 16 ? "0" : "") + Integer.toHexString(value).toLowerCase());
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
