/*
 * A checked exception carrying only a message, so callers must catch it or declare it.
 */
package app.utils.apk;

/**
 * Thrown when an APK has no readable APK Signing Block (CommonUtils.findApkSigningBlock,
 * CommonUtils.getIdValues).
 */
public class SignatureNotFoundException extends Exception {

    public SignatureNotFoundException(String message) {
        super(message);
    }
}
