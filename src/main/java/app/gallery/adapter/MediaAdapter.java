/*
 * Shows a list of MediaItems, set from outside, as square cells. Selection is not stored in the
 * adapter; it is looked up in GalleryManager on every bind. A tap toggles the pick in
 * GalleryManager, redraws only that cell, then reports to the listener, which is the
 * GalleryActivity passed in.
 */
package app.gallery.adapter;

import app.gallery.GalleryManager;
import app.gallery.model.GalleryConfig;
import app.gallery.model.MediaItem;
import app.image.ImageLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.GalleryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid. A tap picks or unpicks the picture (unless a tap goes to the crop screen) and
 * is passed on to the listener.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaHolder> {

    public interface MediaItemListener {
        void onMediaItemClick(MediaItem item, int position);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final MediaItemListener listener;
    public List<MediaItem> items = new ArrayList<>();

    public MediaAdapter(GalleryActivity activity) {
        this.listener = activity;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
        // A full refresh, since the new list may share nothing with the old one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaHolder(new SquareFrame(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        MediaItem item = items.get(position);
        // The camera cell is recognised by its id and shows a fixed drawable instead of loading a
        // path.
        if (item.id == MediaItem.CAMERA_ID) {
            holder.image.setImageResource(R.drawable.gallery_camera_cell);
        } else {
            ImageLoader loader = ImageLoader.load(holder.image, item.path);
            loader.placeholder(R.drawable.gallery_placeholder);
            loader.show();
        }
        boolean selected = GalleryManager.getInstance().isSelected(item);
        holder.itemView.setSelected(selected);
        // Half transparency is the visible mark of a pick; the selected state serves any
        // state-based background.
        holder.image.setAlpha(selected ? 0.5f : 1.0f);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, because the holder
            // may have moved since; NO_POSITION means the cell is being removed.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            MediaItem clicked = items.get(adapterPosition);
            // When showPreview is on, or on the camera cell, the tap only reaches the listener and
            // the selection is left unchanged here.
            if (clicked.id != MediaItem.CAMERA_ID && !GalleryConfig.getInstance().showPreview) {
                GalleryManager.getInstance().toggle(clicked);
                notifyItemChanged(adapterPosition);
            }
            // Runs after the toggle, so the listener sees the updated selection.
            listener.onMediaItemClick(clicked, adapterPosition);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        MediaHolder(SquareFrame view) {
            super(view);
            image = view.image;
        }
    }

    /**
     * A cell as high as it is wide.
     */
    static class SquareFrame extends FrameLayout {
        final ImageView image;

        SquareFrame(Context context) {
            super(context);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measuring the height with the width spec is what makes the cell square; the image
            // fills it and is centre-cropped.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
