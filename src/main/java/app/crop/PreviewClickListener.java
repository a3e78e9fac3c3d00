/*
 * Click listener that changes three pieces of GalleryActivity state in order: the title is
 * selected, the mask made visible, then the album popup shown.
 */
package app.crop;

import android.view.View;

import com.xiaomi.mitime.activity.GalleryActivity;

/**
 * The album title opens the album list: the title shows as selected and the mask darkens the grid
 * until GalleryPopupDismissListener undoes both.
 */
public class PreviewClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public PreviewClickListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.titleTextView.setSelected(true);
        this.activity.muskView.setVisibility(View.VISIBLE);
        this.activity.albumPopup.show();
    }
}
