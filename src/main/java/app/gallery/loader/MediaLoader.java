/*
 * When the LoaderManager runs this loader, onCreateLoader queries all media through MediaQuery.
 * OnLoadFinished then folds the rows into albums with toAlbums and passes the result to the
 * callback, if one is set. Setting callback to null drops later results.
 */
package app.gallery.loader;

import app.gallery.model.AlbumInfoParser;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.xiaomi.mitime.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the album list: a first row with every picture, then one row per folder (bucket), each
 * with its newest picture as cover. The rows go to the callback as one cursor with
 * AlbumInfoParser's columns.
 */
public class MediaLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    public interface LoaderCallback {
        void onLoadFinished(Cursor albums);
    }

    public final Activity activity;
    public final LoaderManager loaderManager;
    public LoaderCallback callback;
    public int loaderId;
    /**
     * Row of the album shown, in the album list.
     */
    public int currentPosition;

    public MediaLoader(Activity activity, LoaderCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // The cast requires a FragmentActivity; any other Activity throws ClassCastException here.
        this.loaderManager = LoaderManager.getInstance((FragmentActivity) activity);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(activity, MediaQuery.URI, MediaQuery.PROJECTION,
                MediaQuery.selection(), MediaQuery.selectionArgs(), MediaQuery.ORDER);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Read once, so the null check and the call use the same callback.
        LoaderCallback target = callback;
        if (target == null) {
            return;
        }
        target.onLoadFinished(toAlbums(data));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    /**
     * Relies on MediaQuery.ORDER being newest first: the first row seen for a bucket, and for all
     * media, becomes the cover.
     */
    MatrixCursor toAlbums(Cursor media) {
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        String allCover = null;
        int total = 0;
        if (media != null && media.moveToFirst()) {
            int pathColumn = media.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            int bucketColumn = media.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);
            int nameColumn = media.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            do {
                String path = media.getString(pathColumn);
                String bucketId = media.getString(bucketColumn);
                if (allCover == null) {
                    allCover = path;
                }
                total++;
                Object[] row = buckets.get(bucketId);
                if (row == null) {
                    // Buckets get row ids 1, 2 and so on in the order they are first seen, and id
                    // 0 is kept for the all row. The count starts at 0 and the next line raises
                    // it, including for this first picture.
                    row = new Object[]{(long) buckets.size() + 1, bucketId, media.getString(nameColumn), path, 0};
                    buckets.put(bucketId, row);
                }
                // Example: three pictures in bucket A, then one in B, give rows (1, A, …, 3) and
                // (2, B, …, 1) and a total of 4.
                row[4] = (Integer) row[4] + 1;
            } while (media.moveToNext());
        }
        MatrixCursor albums = new MatrixCursor(AlbumInfoParser.COLUMNS);
        // The all row always comes first; when the cursor is null or empty, it is the only row,
        // with a null cover and a count of 0.
        albums.addRow(new Object[]{0L, AlbumInfoParser.ALL_ID, activity.getString(R.string.gallery_all_pictures), allCover, total});
        for (Object[] row : buckets.values()) {
            albums.addRow(row);
        }
        return albums;
    }
}
