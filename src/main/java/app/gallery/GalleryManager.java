/*
 * Process-wide singleton shared by the picker screens. Toggle and reset change selectedItems and
 * then call every listener; currentAlbum is only stored here. Listeners sit in a copy-on-write
 * list, so one may remove itself while being notified. Writes made straight to the public
 * selectedItems reach no listener.
 */
package app.gallery;

import app.call.AppRuntime;
import app.gallery.model.AlbumInfoParser;
import app.gallery.model.GalleryConfig;
import app.gallery.model.MediaItem;

import android.content.Intent;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The picker's shared selection: which items are picked and which album is shown. Listeners hear
 * of every change of the selection.
 */
public class GalleryManager {

    private static final GalleryManager INSTANCE = new GalleryManager();

    public final ArrayList<MediaItem> selectedItems = new ArrayList<>();
    public AlbumInfoParser currentAlbum;
    private final List<SelectionListener> listeners = new CopyOnWriteArrayList<>();

    public interface SelectionListener {
        void onSelectionChanged();
    }

    public static GalleryManager getInstance() {
        return INSTANCE;
    }

    public void addListener(SelectionListener listener) {
        // Duplicates are refused, so a listener registered twice is still called only once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    public void reset() {
        selectedItems.clear();
        notifyChanged();
    }

    public ArrayList<MediaItem> getSelectedItems() {
        // Returns a copy, so callers can keep or change the result without touching the selection.
        return new ArrayList<>(selectedItems);
    }

    public boolean isSelected(MediaItem item) {
        return selectedItems.contains(item);
    }

    /**
     * Picks or unpicks the item. With multi-select a pick beyond maxCount is refused; without it a
     * pick replaces the previous one. Returns whether the item is picked afterwards.
     */
    public boolean toggle(MediaItem item) {
        // Uses MediaItem equality; if the item was already picked, this call unpicks it, notifies
        // and stops.
        if (selectedItems.remove(item)) {
            notifyChanged();
            return false;
        }
        GalleryConfig config = GalleryConfig.getInstance();
        if (!config.multiSelect) {
            selectedItems.clear();
        } else if (config.maxCount > 0 && selectedItems.size() >= config.maxCount) {
            return false;
        }
        selectedItems.add(item);
        notifyChanged();
        return true;
    }

    /**
     * The camera cell: opens the system camera to take a picture.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The AppRuntime context need not be an activity, and starting an activity from a
        // non-activity context requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppRuntime.getInstance().getContext().startActivity(intent);
    }

    private void notifyChanged() {
        for (SelectionListener listener : listeners) {
            listener.onSelectionChanged();
        }
    }
}
