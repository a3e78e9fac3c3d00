/*
 * Holds two final references with no equals or hashCode, so two pairs compare by identity.
 */
package app.utils.apk;

/**
 * Two values returned together, e.g. the APK Signing Block and its file offset
 * (CommonUtils.findApkSigningBlock).
 */
public final class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
