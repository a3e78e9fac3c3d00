/*
 * Shows a grid of media items and an album picker popup, and sends a tapped item to a crop screen
 * or opens the camera. onCreate builds the views, registers click listeners, and starts the media
 * loader with id 0. The loader delivers an album cursor to onLoadFinished, which fills the album
 * adapter, picks the row at the loader's current position and hands that album to the thumbnail
 * cache. Item lists arriving in onItemsLoaded are filtered, then posted to the grid adapter.
 * Selection lives in the shared GalleryManager, whose changes reach onSelectionChanged. Results go
 * to the static resultListener with the galleryId captured at creation.
 */
package com.xiaomi.mitime.activity;

import app.base.BaseActivity;
import app.gallery.DataResultListener;
import app.gallery.GalleryManager;
import app.gallery.adapter.AlbumAdapter;
import app.gallery.adapter.GridSpacingDecoration;
import app.gallery.adapter.MediaAdapter;
import app.gallery.adapter.MediaListUpdater;
import app.gallery.loader.MediaLoader;
import app.gallery.loader.ThumbnailCache;
import app.gallery.model.AlbumInfoParser;
import app.gallery.model.GalleryConfig;
import app.gallery.model.MediaItem;
import app.base.core.image.ImageSuffixes;
import app.log.Logger;
import app.crop.GalleryClickListener;
import app.crop.GalleryItemClickListener;
import app.crop.GalleryPopupDismissListener;
import app.crop.OriginalClickListener;
import app.crop.PreviewClickListener;
import app.crop2.CropOptions;
import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.FileUtils;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.cropImage.CropImageView;
import com.xiaomi.mitime.view.BackTitleBar;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GalleryActivity extends BaseActivity implements
        MediaLoader.LoaderCallback, ThumbnailCache.ThumbnailListener, MediaAdapter.MediaItemListener,
        GalleryManager.SelectionListener, DataResultListener {

    /**
     * Static, so it outlives any single activity; onDestroy sets it to null, so a caller must
     * assign it again before each launch. It receives both the selection result and the crop
     * result.
     */
    public static DataResultListener resultListener;
    public int galleryId;
    /**
     * Read once in onCreate into galleryId, so it must be set before the activity starts; later
     * changes do not affect a running instance.
     */
    public static int pendingGalleryId;
    /**
     * Converted to pixels once, when the class loads, and shared by every instance.
     */
    public static final int itemSpacing = DisplayUtils.dpToPx(2.0f);
    public static final int popupHeight = DisplayUtils.dpToPx(393.34f);
    public BackTitleBar titleBar;
    public RecyclerView recyclerView;
    public TextView titleTextView;
    public ListPopupWindow albumPopup;
    /**
     * Bound to the main looper, so UI changes posted from loader and selection callbacks run on
     * the main thread whichever thread calls them.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public AlbumAdapter albumAdapter;
    public MediaLoader mediaLoader;
    public TextView previewTv;
    public View muskView;
    public TextView emptyView;
    public TextView originalTv;
    /**
     * Starts from the "is_original" intent extra, drives originalTv's selected state and is
     * returned in the result bundle.
     */
    public boolean isOriginal = false;
    public MediaAdapter mediaAdapter;
    public ThumbnailCache thumbnailCache;
    /**
     * Output file of the most recent crop request; deleted before the next request creates a new
     * one.
     */
    public String cropTempPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_wall);
        galleryId = pendingGalleryId;

        if (getIntent() != null) {
            isOriginal = getIntent().getBooleanExtra("is_original", false);
        }

        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.getBackBtn().setText(R.string.cancel);
        // Clears the back button's drawables so it shows only the "cancel" text.
        titleBar.getBackBtn().setCompoundDrawables(null, null, null, null);
        titleBar.hideBottomLine();
        titleTextView = titleBar.getCenterTitleTv();
        titleTextView.setCompoundDrawablePadding(DisplayUtils.dpToPx(2.0f));
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(this, R.drawable.selector_album_indicator), null);

        recyclerView = (RecyclerView) findViewById(R.id.media_recycler_view);
        // The same column count feeds the layout manager and the spacing decoration, so gaps line
        // up with the columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, GalleryConfig.getInstance().getColumnCount()));
        recyclerView.addItemDecoration(new GridSpacingDecoration(GalleryConfig.getInstance().getColumnCount(),
                itemSpacing, false));

        previewTv = (TextView) findViewById(R.id.preview_tv);
        emptyView = (TextView) findViewById(R.id.empty_view);

        albumPopup = new ListPopupWindow(this);
        albumPopup.setModal(true);
        albumPopup.setAnchorView(titleBar);
        albumPopup.setContentWidth(DisplayUtils.screenShortSide);
        albumPopup.setHeight(popupHeight);
        albumPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.transparent)));
        muskView = findViewById(R.id.musk_view);

        originalTv = (TextView) findViewById(R.id.original_tv);
        originalTv.setSelected(isOriginal);
        if (!GalleryConfig.getInstance().showOriginal) {
            originalTv.setVisibility(View.GONE);
        }

        // A hidden bottom bar also hides the original toggle, even when showOriginal is true.
        if (GalleryConfig.getInstance().isBottomBarHidden()) {
            findViewById(R.id.bottom_container).setVisibility(View.GONE);
            originalTv.setVisibility(View.GONE);
        }

        titleBar.getBackBtn().setOnClickListener(new GalleryClickListener(this));
        albumPopup.setOnItemClickListener(new GalleryItemClickListener(this));
        albumPopup.setOnDismissListener(new GalleryPopupDismissListener(this));
        titleTextView.setOnClickListener(new PreviewClickListener(this));
        originalTv.setOnClickListener(new OriginalClickListener(this));

        // Starts with a null cursor; onLoadFinished fills it through swapCursor.
        albumAdapter = new AlbumAdapter(this, null, false);
        albumPopup.setAdapter(albumAdapter);

        mediaLoader = new MediaLoader(this, this);
        // The loader id must equal the id passed to initLoader, because onDestroy destroys the
        // loader by loaderId.
        mediaLoader.loaderId = 0;
        mediaLoader.loaderManager.initLoader(0, null, mediaLoader);

        mediaAdapter = new MediaAdapter(this);
        recyclerView.setAdapter(mediaAdapter);

        thumbnailCache = new ThumbnailCache(this, this);

        // Unless keepSelection is set, an earlier selection is cleared before this activity
        // listens for changes.
        if (!GalleryConfig.getInstance().keepSelection) {
            GalleryManager.getInstance().reset();
        }
        GalleryManager.getInstance().addListener(this);

        // Called once directly so the preview button matches the selection present at start.
        onSelectionChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the loaders and drops the callback references to this activity.
        mediaLoader.loaderManager.destroyLoader(mediaLoader.loaderId);
        mediaLoader.callback = null;
        // Each thumbnail loader is destroyed by the hashCode of its map key, so these loaders must
        // have been started with that id.
        for (String key : thumbnailCache.loaders.keySet()) {
            thumbnailCache.loaderManager.destroyLoader(key.hashCode());
        }
        thumbnailCache.loaders.clear();
        thumbnailCache.callback = null;
        resultListener = null;
        GalleryManager.getInstance().removeListener(this);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onItemsLoaded(final List<MediaItem> items) {
        if (GalleryConfig.getInstance().excludedPaths != null) {
            // Iterator.remove edits the passed list in place, so the adapter receives the already
            // filtered list.
            for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                MediaItem item = (MediaItem) iterator.next();
                if (GalleryConfig.getInstance().excludedPaths.contains(item.path)) {
                    iterator.remove();
                }
            }
        }

        if (!GalleryConfig.getInstance().showGif) {
            for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                MediaItem item = (MediaItem) iterator.next();
                // Matches only an all-lowercase or all-uppercase extension; a path ending in
                // ".Gif" is kept.
                if (item.path.endsWith(".gif") || item.path.endsWith(".GIF")) {
                    iterator.remove();
                }
            }
        }

        // Posted to the adapter's own handler so the list swap happens on that handler's thread.
        mediaAdapter.handler.post(new MediaListUpdater(mediaAdapter, items));
    }

    @Override
    public void onLoadFinished(final Cursor loadedAlbumCursor) {

        handler.post(new Runnable() {
            @Override
            public void run() {

                // With a camera item any row is enough; otherwise at least two rows are needed.
                // For example, a one-row cursor without a camera item shows the empty view.
                if (loadedAlbumCursor != null && !loadedAlbumCursor.isClosed()
                        && loadedAlbumCursor.getCount() > (GalleryConfig.getInstance().hasCameraItem ? 0 : 1)) {

                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    titleTextView.setVisibility(View.VISIBLE);
                    originalTv.setEnabled(true);

                    albumAdapter.swapCursor(loadedAlbumCursor);
                    // Positions the cursor on the currently chosen album so AlbumInfoParser reads
                    // that row.
                    loadedAlbumCursor.moveToPosition(mediaLoader.currentPosition);

                    final AlbumInfoParser info = AlbumInfoParser.fromCursor(loadedAlbumCursor);

                    thumbnailCache.setAlbum(info);
                    titleTextView.setText(info.getName());

                    GalleryManager.getInstance().currentAlbum = info;
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    titleTextView.setVisibility(View.GONE);
                    originalTv.setEnabled(true);
                }
            }
        });
    }

    /**
     * On RESULT_OK the selected items are copied into the bundle before reset clears them, so this
     * order must be kept. Any other code sends a null bundle and always finishes. In both cases
     * the listener is called last, with galleryId as the request id.
     */
    public final void finishWithSelection(int resultCode) {
        Bundle resultBundle = null;

        if (resultCode == RESULT_OK) {
            resultBundle = new Bundle();
            resultBundle.putParcelableArrayList("select_list", GalleryManager.getInstance().getSelectedItems());
            resultBundle.putBoolean("is_original", isOriginal);

            GalleryManager.getInstance().reset();
            GalleryManager.getInstance().removeListener(this);

            // With keepActivityOpen the result is still delivered, but the screen stays up.
            if (!GalleryConfig.getInstance().keepActivityOpen) {
                finish();
            }
        } else {
            GalleryManager.getInstance().removeListener(this);
            finish();
        }

        if (resultListener != null) {
            resultListener.onResult(galleryId, resultCode, resultBundle);
        }
    }

    /**
     * Static entry point that delegates to finishWithSelection on the given activity.
     */
    public static void finishGallery(GalleryActivity activity, int resultCode) {
        activity.finishWithSelection(resultCode);
    }

    @Override
    public void onResult(int requestId, int resultCode, Bundle resultData) {

    }

    @Override
    public void onSelectionChanged() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Colour and enabled state follow whether any item is selected; afterwards the
                // view is set to GONE in both branches.
                if (GalleryManager.getInstance().selectedItems.size() > 0) {
                    previewTv.setTextColor(getResources().getColor(R.color.color_black_trans_90));
                    previewTv.setEnabled(true);
                } else {
                    previewTv.setTextColor(getResources().getColor(R.color.color_black_trans_30));
                    previewTv.setEnabled(false);
                }
                previewTv.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203 is the request code used when the crop screen is launched. On success the crop
        // extras are forwarded with 203 as the request id, not galleryId.
        if (requestCode == 203 && resultCode == RESULT_OK) {
            finish();
            if (resultListener != null) {
                resultListener.onResult(203, RESULT_OK, data.getExtras());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without notifying resultListener, unlike finishWithSelection.
        finish();
    }

    @Override
    public void onMediaItemClick(MediaItem item, int position) {
        // An id of -1 marks the camera entry in the grid.
        if (item.id == -1) {
            GalleryManager.getInstance().openCamera();
        } else if (GalleryConfig.getInstance().showPreview) {
            // Clears any selection before the single tapped item goes to cropping.
            GalleryManager.getInstance().reset();
            String imagePath = item.path;
            boolean isRepair = false;
            // Uses contains, so a suffix entry anywhere in the path, not only at the end, triggers
            // the rename.
            for (int j = 0; j < ImageSuffixes.suffixes.length; j++) {
                if (imagePath.contains(ImageSuffixes.suffixes[j].toString())) {
                    isRepair = true;
                    break;
                }
            }

            // Paths containing one of these characters are renamed to a generated file name first
            if (isRepair) {
                File imageFile = new File(imagePath);
                int lastIndex = imagePath.lastIndexOf('/');
                // Keeps the directory and always uses a .jpg extension. For example,
                // "/a/b/name.png" becomes "/a/b/RP" plus the current milliseconds plus ".jpg".
                imagePath = imagePath.substring(0, lastIndex) + "/RP" + System.currentTimeMillis() + ".jpg";
                File newFile = new File(imagePath);
                boolean result = imageFile.renameTo(newFile);
                // If the rename fails, the original path is used unchanged.
                if (!result) {
                    imagePath = item.path;
                }
                Logger.info("Repair Image " + result);
            }

            // Scans whichever path is finally used, so the media store learns of the renamed file.
            CommonUtils.scanMediaFile(this, imagePath);
            Uri sourceUri = Uri.fromFile(new File(imagePath));
            Logger.debug("GalleryActivity", "startCropActivity uri : " + sourceUri);

            // The old temp file is deleted only if it exists as a regular file, and cropTempPath
            // is cleared only in that case.
            if (!TextUtils.isEmpty(cropTempPath)) {
                File tempFile = new File(cropTempPath);
                if (tempFile.exists() && tempFile.isFile()) {
                    tempFile.delete();
                    cropTempPath = null;
                }
            }
            String directory = FileUtils.getDirectory("image");
            File file = new File(directory);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The timestamp makes the name unique per request; this file becomes the crop output
            // URI.
            cropTempPath = FileUtils.joinPath(directory, "cropTemp" + System.currentTimeMillis() + ".jpg");
            Uri destUri = Uri.fromFile(new File(cropTempPath));
            CropOptions options = new CropOptions();
            options.guidelines = CropImageView.Guidelines.ON;
            options.fixAspectRatio = true;
            options.cropShape = CropImageView.CropShape.RECTANGLE;
            options.outputUri = destUri;
            options.multiTouchEnabled = true;
            options.outputCompressFormat = Bitmap.CompressFormat.JPEG;
            // Asks for output no larger than the screen's short side by the content height, scaled
            // to fit inside that box.
            options.outputRequestWidth = DisplayUtils.screenShortSide;
            options.outputRequestHeight = DisplayUtils.getContentHeight();
            options.outputRequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_INSIDE;
            options.outputCompressQuality = 100;
            options.autoZoomEnabled = true;
            // Caps both the width and the height at the screen's short side.
            options.maxHeight = options.maxWidth = DisplayUtils.screenShortSide;
            options.autoZoomEnabled = true;
            options.validate();
            options.validate();
            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);
            intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", sourceUri);
            intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", options);
            // The result returns to onActivityResult under request code 203.
            startActivityForResult(intent, 203);
        }
    }
}
