/*
 * Holds the adapter and list given at construction and applies them when run; it belongs on the
 * main thread because it changes the adapter's data.
 */
package app.gallery.adapter;

import app.gallery.model.MediaItem;

import java.util.List;

/**
 * Puts a loaded list into the grid (posted to the adapter's main-thread handler).
 */
public class MediaListUpdater implements Runnable {

    public final MediaAdapter adapter;
    public final List<MediaItem> items;

    public MediaListUpdater(MediaAdapter adapter, List<MediaItem> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        adapter.setItems(items);
    }
}
