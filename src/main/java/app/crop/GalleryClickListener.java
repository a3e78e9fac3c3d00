/*
 * The clicked view is ignored, so one instance can be shared by several views of the same
 * GalleryActivity, and each click ends the gallery the same way.
 */
package app.crop;

import android.view.View;

import com.xiaomi.mitime.activity.GalleryActivity;

/**
 * Forwards every click to GalleryActivity.finishGallery with 0 (RESULT_CANCELED).
 */
public class GalleryClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public GalleryClickListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GalleryActivity.finishGallery(this.activity, 0);
    }
}
