/*
 * Handles a pick in the album popup. It records the position on the activity's mediaLoader,
 * mirrors it as the popup selection and closes the popup. It then reads the album row from the
 * adapter's cursor and makes that album current for the thumbnail cache, the title and
 * GalleryManager.
 */
package app.crop;

import app.gallery.GalleryManager;
import app.gallery.model.AlbumInfoParser;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.mitime.activity.GalleryActivity;

public class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    public final GalleryActivity activity;

    public GalleryItemClickListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.mediaLoader.currentPosition = position;
        this.activity.albumPopup.setSelection(position);
        this.activity.albumPopup.dismiss();
        Cursor cursor = (Cursor) this.activity.albumAdapter.getItem(position);
        // A null cursor still leaves the position and popup updated, but the album shown stays the
        // previous one.
        if (cursor != null) {
            AlbumInfoParser album = AlbumInfoParser.fromCursor(cursor);
            this.activity.thumbnailCache.setAlbum(album);
            this.activity.titleTextView.setText(album.getName());
            GalleryManager.getInstance().currentAlbum = album;
        }
    }
}
