/*
 * SetAlbum keeps one AlbumLoader per album id in loaders, so returning to an album restarts its
 * existing loader and gets fresh rows. Each AlbumLoader queries MediaQuery's filter narrowed to
 * its bucket, except for the all album. It turns the cursor into MediaItems for the callback, and
 * results of every album go to that same callback.
 */
package app.gallery.loader;

import app.gallery.model.AlbumInfoParser;
import app.gallery.model.GalleryConfig;
import app.gallery.model.MediaItem;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the pictures of one album, one loader per album (loader id = hash of the album id), and
 * hands them to the listener as MediaItems; the camera cell comes first when the config has one.
 */
public class ThumbnailCache {

    public interface ThumbnailListener {
        void onItemsLoaded(List<MediaItem> items);
    }

    public final Activity activity;
    public final LoaderManager loaderManager;
    public ThumbnailListener callback;
    public final Map<String, AlbumLoader> loaders = new HashMap<>();

    public ThumbnailCache(Activity activity, ThumbnailListener callback) {
        this.activity = activity;
        this.callback = callback;
        // Requires a FragmentActivity; the cast throws otherwise.
        this.loaderManager = LoaderManager.getInstance((FragmentActivity) activity);
    }

    /**
     * Shows the album: its loader is started, or restarted when it ran before.
     */
    public void setAlbum(AlbumInfoParser album) {
        AlbumLoader loader = loaders.get(album.id);
        if (loader == null) {
            loader = new AlbumLoader(album);
            loaders.put(album.id, loader);
            // InitLoader reuses a loader the LoaderManager already holds under this id, for
            // example after a configuration change, instead of querying again.
            loaderManager.initLoader(album.id.hashCode(), null, loader);
        } else {
            // RestartLoader discards the old result and calls onCreateLoader again, so changes
            // since the last visit show up.
            loaderManager.restartLoader(album.id.hashCode(), null, loader);
        }
    }

    public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {
        public final AlbumInfoParser album;

        AlbumLoader(AlbumInfoParser album) {
            this.album = album;
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String selection = MediaQuery.selection();
            String[] selectionArgs = MediaQuery.selectionArgs();
            if (!album.isAll()) {
                // The bucket id is appended as one more argument after the media type ones; with
                // images only, the arguments become the image type, then the bucket id.
                selection = selection + " AND " + MediaStore.Images.ImageColumns.BUCKET_ID + "=?";
                String[] withBucket = new String[selectionArgs.length + 1];
                System.arraycopy(selectionArgs, 0, withBucket, 0, selectionArgs.length);
                withBucket[selectionArgs.length] = album.id;
                selectionArgs = withBucket;
            }
            return new CursorLoader(activity, MediaQuery.URI, MediaQuery.PROJECTION, selection, selectionArgs, MediaQuery.ORDER);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
            // Read once, so the null check and the call use the same callback; a null callback
            // drops the result.
            ThumbnailListener target = callback;
            if (target == null) {
                return;
            }
            List<MediaItem> items = new ArrayList<>();
            // The camera cell, with an empty path, appears only in the all album, always at index
            // 0 ahead of the newest picture.
            if (GalleryConfig.getInstance().hasCameraItem && album.isAll()) {
                items.add(new MediaItem(MediaItem.CAMERA_ID, "", ""));
            }
            if (data != null && data.moveToFirst()) {
                do {
                    items.add(MediaItem.fromCursor(data));
                } while (data.moveToNext());
            }
            target.onItemsLoaded(items);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        }
    }
}
