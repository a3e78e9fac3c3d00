/*
 * Restores the gallery title when the album popup closes: the title loses its selected state and
 * muskView is hidden. This runs for any dismissal, including the dismiss call made after an album
 * pick.
 */
package app.crop;

import android.view.View;
import android.widget.PopupWindow;

import com.xiaomi.mitime.activity.GalleryActivity;

public class GalleryPopupDismissListener implements PopupWindow.OnDismissListener {
    public final GalleryActivity activity;

    public GalleryPopupDismissListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        this.activity.titleTextView.setSelected(false);
        this.activity.muskView.setVisibility(View.GONE);
    }
}
