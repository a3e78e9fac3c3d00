/*
 * Fixes the album row format in both directions. COLUMNS sets the column order of the rows
 * MediaLoader adds to its MatrixCursor, and fromCursor reads them back by name. The id field holds
 * the bucket id, not the _id column, which fromCursor ignores.
 */
package app.gallery.model;

import android.database.Cursor;

/**
 * One row of the album list MediaLoader builds: bucket id (ALL_ID for every picture), name, cover
 * path and picture count.
 */
public class AlbumInfoParser {

    public static final String ALL_ID = "-1";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_BUCKET_ID = "bucket_id";
    public static final String COLUMN_NAME = "bucket_display_name";
    public static final String COLUMN_COVER = "cover_path";
    public static final String COLUMN_COUNT = "count";

    /**
     * This order must match the Object arrays MediaLoader adds: row id, bucket id, name, cover and
     * count.
     */
    public static final String[] COLUMNS = {COLUMN_ID, COLUMN_BUCKET_ID, COLUMN_NAME, COLUMN_COVER, COLUMN_COUNT};

    public final String id;
    public final String name;
    public final String coverPath;
    public final int count;

    public AlbumInfoParser(String id, String name, String coverPath, int count) {
        this.id = id;
        this.name = name;
        this.coverPath = coverPath;
        this.count = count;
    }

    /**
     * Reads the row the cursor is on.
     */
    public static AlbumInfoParser fromCursor(Cursor cursor) {
        return new AlbumInfoParser(
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BUCKET_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_COVER)),
                cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COUNT)));
    }

    public boolean isAll() {
        // Compared with equals on the constant, so a null id is simply not the all album.
        return ALL_ID.equals(id);
    }

    public String getName() {
        return name;
    }
}
