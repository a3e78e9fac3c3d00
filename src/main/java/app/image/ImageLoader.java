/*
 * Collects a view, a source and options in public fields and turns them into a Glide request when
 * show or one of its aliases is called. Each show builds a fresh request from the fields as they
 * are at that moment, so options set after a show apply only to the next one.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * One Glide load into one ImageView. The factories name the source (a URL or a drawable
 * resource); placeholder, error and circleCrop (or display) set options; show, load, into and
 * apply start the load with the options set so far.
 */
public class ImageLoader {
    public final ImageView view;
    /**
     * Either a String URL or a boxed Integer resource id; Glide's load(Object) tells the two
     * apart.
     */
    public final Object source;
    public int placeholderRes;
    public int errorRes;
    public boolean circle;

    public ImageLoader(ImageView view, Object source) {
        this.view = view;
        this.source = source;
    }

    public static ImageLoader load(ImageView view, String url) {
        return new ImageLoader(view, url);
    }

    public static ImageLoader loadUrl(ImageView view, String url) {
        return new ImageLoader(view, url);
    }

    /**
     * The int is boxed to an Integer here, which is how show later loads it as a resource.
     */
    public static ImageLoader loadResource(ImageView view, int resId) {
        return new ImageLoader(view, resId);
    }

    public static ImageLoader of(ImageView view, int resId) {
        return loadResource(view, resId);
    }

    public static ImageLoader with(ImageView view, int resId) {
        return loadResource(view, resId);
    }

    public ImageLoader placeholder(int resId) {
        placeholderRes = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        errorRes = resId;
        return this;
    }

    public ImageLoader circleCrop() {
        circle = true;
        return this;
    }

    /**
     * Shows the image cropped to a circle, as circleCrop().
     */
    public ImageLoader display() {
        return circleCrop();
    }

    public void show() {
        RequestBuilder<Drawable> request = Glide.with(view).load(source);
        // Zero means unset, since 0 is never a valid Android resource id.
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            request = request.error(errorRes);
        }
        if (circle) {
            request = request.circleCrop();
        }
        // Glide ties the load to the view, so a later show on the same view replaces this one.
        request.into(view);
    }

    public void load() {
        show();
    }

    public void into() {
        show();
    }

    public void apply() {
        show();
    }
}
