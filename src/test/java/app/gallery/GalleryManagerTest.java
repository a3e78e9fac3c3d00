/*
 * Tests of the gallery picker. GalleryManager's shared selection is checked against the limits in
 * GalleryConfig and its listener callbacks. MediaItem is round-tripped through a Parcel, and
 * AlbumInfoParser reads one cursor row. Both GalleryManager and GalleryConfig are singletons, so
 * each test changes them and tearDown puts them back.
 */
package app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.MatrixCursor;
import android.os.Parcel;

import app.gallery.model.AlbumInfoParser;
import app.gallery.model.GalleryConfig;
import app.gallery.model.MediaItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J17: the picker's shared selection and its album rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryManagerTest {

    @After
    public void tearDown() {
        // Both singletons outlive a test, so the selection is reset and the config returns to
        // single-select with a max of 1.
        GalleryManager.getInstance().reset();
        GalleryConfig.getInstance().multiSelect = false;
        GalleryConfig.getInstance().maxCount = 1;
    }

    @Test
    public void selectionRespectsMaxCountAndTellsListeners() {
        int[] changes = {0};
        GalleryManager.SelectionListener listener = () -> changes[0]++;
        GalleryManager manager = GalleryManager.getInstance();
        manager.addListener(listener);
        GalleryConfig.getInstance().multiSelect = true;
        // Multi-select with a maxCount of 1 allows one item, so the second toggle must be refused.
        GalleryConfig.getInstance().maxCount = 1;

        MediaItem a = new MediaItem(1, "/a.jpg", "image/jpeg");
        MediaItem b = new MediaItem(2, "/b.jpg", "image/jpeg");
        // The return value tells whether the item is selected afterwards: a gives true, b gives
        // false because it is over the limit, and a again gives false because it is deselected.
        assertTrue(manager.toggle(a));
        assertFalse(manager.toggle(b));
        assertEquals(1, manager.selectedItems.size());
        assertFalse(manager.toggle(a));
        assertEquals(0, manager.selectedItems.size());
        // There are 2 changes, one for selecting a and one for deselecting it; the refused toggle
        // of b sent no notification.
        assertEquals(2, changes[0]);
        manager.removeListener(listener);
    }

    @Test
    public void mediaItemTravelsAsParcelable() {
        Parcel parcel = Parcel.obtain();
        new MediaItem(5, "/p.png", "image/png").writeToParcel(parcel, 0);
        // The read position is rewound to the start, or createFromParcel would read past what was
        // written.
        parcel.setDataPosition(0);
        MediaItem copy = MediaItem.CREATOR.createFromParcel(parcel);
        // assertEquals uses equals, so the copy must match a new MediaItem built from the same id,
        // path and type.
        assertEquals(new MediaItem(5, "/p.png", "image/png"), copy);
        parcel.recycle();
    }

    @Test
    public void albumRowIsParsed() {
        MatrixCursor cursor = new MatrixCursor(AlbumInfoParser.COLUMNS);
        // Values follow the order of AlbumInfoParser.COLUMNS; the asserts below read "Camera" as
        // the name and 3 as the count.
        cursor.addRow(new Object[]{1L, "77", "Camera", "/c.jpg", 3});
        cursor.moveToFirst();
        AlbumInfoParser album = AlbumInfoParser.fromCursor(cursor);
        assertEquals("Camera", album.getName());
        assertEquals(3, album.count);
        assertFalse(album.isAll());
    }
}
