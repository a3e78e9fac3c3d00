/*
 * Lists the path characters checked before a picture goes to cropping.
 */
package app.base.core.image;

/**
 * Characters that break a file Uri (fragment, escape, query). A picture whose path
 * holds one is renamed before it goes to the crop screen.
 */
public final class ImageSuffixes {

    public static final String[] suffixes = {"#", "%", "?"};

    private ImageSuffixes() {
    }
}
