/*
 * Shared by MediaLoader and ThumbnailCache, so the album list and the album contents use the same
 * filter. Selection and selectionArgs read GalleryConfig on each call, and the two must agree on
 * the number of ? placeholders.
 */
package app.gallery.loader;

import app.gallery.model.GalleryConfig;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * What the picker reads from the media store: pictures (and videos when the config asks for them),
 * newest first.
 */
final class MediaQuery {

    static final Uri URI = MediaStore.Files.getContentUri("external");

    static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
    };

    static final String ORDER = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private MediaQuery() {
    }

    static String selection() {
        String types = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        if (GalleryConfig.getInstance().showVideo) {
            // With video the filter becomes (media_type=? OR media_type=?) AND size>0, matched by
            // the two arguments below, image first.
            types = "(" + types + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)";
        }
        // Files of size 0 are left out.
        return types + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    }

    static String[] selectionArgs() {
        if (GalleryConfig.getInstance().showVideo) {
            return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        }
        return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
    }
}
