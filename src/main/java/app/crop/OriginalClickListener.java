/*
 * Click listener for GalleryActivity that flips its isOriginal flag and mirrors the new value in
 * the selected state of originalTv.
 */
package app.crop;

import android.view.View;

import com.xiaomi.mitime.activity.GalleryActivity;

/**
 * Toggles "original picture"; the flag goes back with the selection as "is_original".
 */
public class OriginalClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public OriginalClickListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.isOriginal = !this.activity.isOriginal;
        this.activity.originalTv.setSelected(this.activity.isOriginal);
    }
}
