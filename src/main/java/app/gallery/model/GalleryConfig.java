/*
 * Holds the picker's options in one shared object that getInstance always returns, so values set
 * for one opening stay until an opener changes them. Defaults are four columns, a single pick of
 * at most one item, and GIFs shown.
 */
package app.gallery.model;

import app.gallery.DataResultListener;

import java.util.Collection;

/**
 * Options of the picker, set by the screen that opens it before each opening.
 */
public class GalleryConfig {

    /**
     * Built once when the class loads; every caller reads and writes these same public fields.
     */
    private static final GalleryConfig INSTANCE = new GalleryConfig();

    /**
     * Receives the picked result directly (the opener clears it).
     */
    public static DataResultListener listener;

    public int columnCount = 4;
    public boolean showVideo;
    /**
     * 1 = images.
     */
    public int selectMode = 1;
    public boolean multiSelect;
    /**
     * Upper bound on picked items; the default of 1 matches multiSelect being off.
     */
    public int maxCount = 1;
    /**
     * Whether the "original picture" toggle is offered.
     */
    public boolean showOriginal;
    public boolean showGif = true;
    /**
     * A tapped picture goes straight to the crop screen (single pick, no original).
     */
    public boolean showPreview;
    public boolean bottomBarHidden;
    public boolean keepSelection;
    public Collection<String> excludedPaths;
    public boolean hasCameraItem;
    public boolean keepActivityOpen;
    public int previewContainerId;

    public static GalleryConfig getInstance() {
        return INSTANCE;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public boolean isBottomBarHidden() {
        return bottomBarHidden;
    }

    public void setPreviewContainer(int resId) {
        previewContainerId = resId;
    }
}
