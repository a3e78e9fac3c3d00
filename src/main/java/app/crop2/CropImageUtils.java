/*
 * Stateless helpers that the crop flow calls in turn: sampleFromUri and loadRotated prepare the
 * bitmap to show, cropFromUri and cropFromBitmap cut the window out through boundingRect,
 * transform and cut, and resize shapes the result. A decode always picks a power-of-two sample
 * size first, from the read bounds or the known sizes, capped by MAX_DECODE_SIDE. Intermediate
 * bitmaps made here are recycled once a newer one replaces them; a caller's bitmap is recycled
 * only by resize, and only when it returns a new one.
 */
package app.crop2;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import com.xiaomi.mitime.cropImage.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap work of the crop screen: decode a Uri sampled down, turn it upright by its EXIF
 * orientation, cut the crop window out, and resize the result.
 *
 * Crop points are the four corners of the crop window (x0,y0,...,x3,y3) in pixels of the full-size
 * picture as shown, i.e. after it was rotated by the given degrees (and flipped).
 */
public final class CropImageUtils {

    /**
     * Longest side a decoded picture may have, to keep bitmaps within memory.
     */
    static final int MAX_DECODE_SIDE = 4096;

    private CropImageUtils() {
    }

    /**
     * Bitmap plus the inSampleSize it was decoded with; e.g. with sampleSize 4, pixel 100 of the
     * bitmap is pixel 400 of the full picture.
     */
    public static final class SampledBitmap {
        public final Bitmap bitmap;
        public final int sampleSize;

        public SampledBitmap(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
        }
    }

    /**
     * Upright bitmap plus the degrees that were applied to it.
     */
    public static final class RotatedBitmap {
        public final Bitmap bitmap;
        public final int degrees;

        public RotatedBitmap(Bitmap bitmap, int degrees) {
            this.bitmap = bitmap;
            this.degrees = degrees;
        }
    }

    /**
     * Decodes the picture at uri, halved as often as it stays at least reqWidth x reqHeight.
     */
    public static SampledBitmap sampleFromUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options bounds = decodeBounds(resolver, uri);
        // The larger sample size wins, since the request allows halving and the memory cap may
        // demand it. Example: 8000x6000 with 1000x1000 requested gives 4 (2000x1500 still covers
        // it, 1000x750 would not), the cap gives 2, so 4.
        int sampleSize = Math.max(
                sampleSizeFor(bounds.outWidth, bounds.outHeight, reqWidth, reqHeight),
                sampleSizeFor(bounds.outWidth, bounds.outHeight));
        return new SampledBitmap(decode(resolver, uri, sampleSize), sampleSize);
    }

    /**
     * Turns the bitmap upright by the EXIF orientation of the picture at uri; degrees is that
     * rotation (0 when there is none or it can't be read).
     */
    public static RotatedBitmap loadRotated(Bitmap bitmap, Context context, Uri uri) {
        int degrees = 0;
        // The stream is opened only to read EXIF; try-with-resources closes it even when parsing
        // throws.
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            if (stream != null) {
                // The InputStream constructor of ExifInterface exists from API 24 on; before that
                // it takes a file path, taken here from uri.getPath.
                ExifInterface exif = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? new ExifInterface(stream)
                        : new ExifInterface(uri.getPath());
                // Only the three pure rotations are mapped; flipped and transposed orientations
                // fall to default and stay at 0.
                switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degrees = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degrees = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degrees = 270;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ignored) {
            // no readable EXIF: shown as decoded
        }
        // With no rotation the same bitmap comes back; with one, the input is left unrecycled next
        // to the new bitmap and the caller owns both.
        if (degrees == 0) {
            return new RotatedBitmap(bitmap, 0);
        }
        return new RotatedBitmap(transform(bitmap, degrees, false, false), degrees);
    }

    /**
     * Cuts the crop window out of the picture at uri. origWidth x origHeight is the full size of
     * the picture as stored (before rotation); it is decoded sampled down as far as the crop still
     * covers reqWidth x reqHeight (when given).
     */
    public static SampledBitmap cropFromUri(Context context, Uri uri, float[] points, int degrees,
                                            int origWidth, int origHeight, boolean fixAspectRatio,
                                            int aspectRatioX, int aspectRatioY, int reqWidth, int reqHeight,
                                            boolean flipHorizontally, boolean flipVertically) {
        // The window is clamped against the rotated full size, since the points are in that space;
        // e.g. a stored 4000x3000 picture at 90 degrees gives a 3000x4000 frame.
        Rect rect = boundingRect(points, rotatedWidth(origWidth, origHeight, degrees), rotatedHeight(origWidth, origHeight, degrees),
                fixAspectRatio, aspectRatioX, aspectRatioY);
        // Sampling is judged on the crop window, not the whole picture, so a small crop of a large
        // picture decodes finer, e.g. a 1000x1000 window with 500x500 requested gives 2; the
        // memory cap still uses the stored size.
        int sampleSize = Math.max(
                sampleSizeFor(rect.width(), rect.height(), reqWidth, reqHeight),
                sampleSizeFor(origWidth, origHeight));
        Bitmap decoded = decode(context.getContentResolver(), uri, sampleSize);
        Bitmap shown = transform(decoded, degrees, flipHorizontally, flipVertically);
        // scale maps full-size pixels onto the sampled, rotated bitmap; e.g. stored 4000x3000,
        // sample 4, 90 degrees: decoded 1000x750, shown 750 wide, rotated width 3000, scale 0.25.
        float scale = shown.getWidth() / (float) rotatedWidth(origWidth, origHeight, degrees);
        Bitmap cropped = cut(shown, rect, scale);
        // transform and createBitmap may hand back their own input, so each bitmap is recycled
        // only when a different one replaced it.
        if (shown != decoded) {
            decoded.recycle();
        }
        if (cropped != shown) {
            shown.recycle();
        }
        return new SampledBitmap(cropped, sampleSize);
    }

    /**
     * Cuts the crop window out of a bitmap held in memory (the picture as stored, unrotated).
     */
    public static SampledBitmap cropFromBitmap(Bitmap bitmap, float[] points, int degrees, boolean fixAspectRatio,
                                               int aspectRatioX, int aspectRatioY,
                                               boolean flipHorizontally, boolean flipVertically) {
        // Here the points are measured against the transformed bitmap's own size, so the cut uses
        // scale 1 and the result reports sample size 1.
        Bitmap shown = transform(bitmap, degrees, flipHorizontally, flipVertically);
        Rect rect = boundingRect(points, shown.getWidth(), shown.getHeight(), fixAspectRatio, aspectRatioX, aspectRatioY);
        Bitmap cropped = cut(shown, rect, 1.0f);
        // The caller's bitmap is never recycled here; only an intermediate transformed bitmap that
        // a cut replaced is.
        if (shown != bitmap && cropped != shown) {
            shown.recycle();
        }
        return new SampledBitmap(cropped, 1);
    }

    /**
     * Resizes to the requested size: RESIZE_FIT scales up or down to fit inside it, RESIZE_INSIDE
     * only scales down, RESIZE_EXACT stretches to it; NONE and SAMPLING keep the bitmap.
     */
    public static Bitmap resize(Bitmap bitmap, int reqWidth, int reqHeight, CropImageView.RequestSizeOptions options) {
        if (reqWidth <= 0 || reqHeight <= 0 || options == null) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap resized = bitmap;
        switch (options) {
            case RESIZE_EXACT:
                resized = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
                break;
            case RESIZE_FIT:
            case RESIZE_INSIDE: {
                // scale is the larger shrink ratio so both sides fit; e.g. 2000x1000 into 500x500
                // gives scale 4 and 500x250. RESIZE_INSIDE keeps a bitmap already inside (scale at
                // most 1), while RESIZE_FIT enlarges it.
                float scale = Math.max(width / (float) reqWidth, height / (float) reqHeight);
                if (scale > 1 || options == CropImageView.RequestSizeOptions.RESIZE_FIT) {
                    // Math.max(1, ...) keeps each side at least one pixel, as createScaledBitmap
                    // throws for a zero size.
                    resized = Bitmap.createScaledBitmap(bitmap,
                            Math.max(1, Math.round(width / scale)), Math.max(1, Math.round(height / scale)), true);
                }
                break;
            }
            default:
                break;
        }
        // The input is recycled whenever a new bitmap was made, so callers must use only the
        // returned one.
        if (resized != bitmap) {
            bitmap.recycle();
        }
        return resized;
    }

    /**
     * Any degrees that are not a multiple of 180, e.g. 90 or 270, swap width and height.
     */
    static int rotatedWidth(int width, int height, int degrees) {
        return degrees % 180 == 0 ? width : height;
    }

    static int rotatedHeight(int width, int height, int degrees) {
        return degrees % 180 == 0 ? height : width;
    }

    /**
     * The rectangle around the points, kept inside width x height, and trimmed to the aspect
     * ratio when it is fixed (rounding can leave it a pixel off).
     */
    static Rect boundingRect(float[] points, int width, int height, boolean fixAspectRatio, int aspectRatioX, int aspectRatioY) {
        // These start values let the first point set all four edges.
        float left = Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;
        // Points are read as x,y pairs and an odd trailing value is ignored; an empty array leaves
        // the extremes at their start values, which makes the rect inverted so it falls back to
        // the full frame below.
        for (int i = 0; i + 1 < points.length; i += 2) {
            left = Math.min(left, points[i]);
            right = Math.max(right, points[i]);
            top = Math.min(top, points[i + 1]);
            bottom = Math.max(bottom, points[i + 1]);
        }
        Rect rect = new Rect(
                Math.max(0, Math.round(left)),
                Math.max(0, Math.round(top)),
                Math.min(width, Math.round(right)),
                Math.min(height, Math.round(bottom)));
        // Only one side ever shrinks, the rect never grows; e.g. ratio 1:1 on a 300x200 rect is
        // wider than 1, so right becomes left + 200.
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (rect.width() / (float) rect.height() > ratio) {
                rect.right = rect.left + Math.round(rect.height() * ratio);
            } else {
                rect.bottom = rect.top + Math.round(rect.width() / ratio);
            }
        }
        // An empty or inverted rect, e.g. with all points outside the frame, becomes the whole
        // frame.
        if (rect.width() <= 0 || rect.height() <= 0) {
            rect.set(0, 0, width, height);
        }
        return rect;
    }

    private static Bitmap cut(Bitmap shown, Rect rect, float scale) {
        // The rect is scaled into the sampled bitmap and clamped so left and top stay inside and
        // each side is at least 1 and ends at the edge; e.g. rect 100..300 at scale 0.25 on a
        // 60-wide bitmap gives left 25 and width 35, not 50.
        int left = Math.min(shown.getWidth() - 1, Math.round(rect.left * scale));
        int top = Math.min(shown.getHeight() - 1, Math.round(rect.top * scale));
        int width = Math.max(1, Math.min(shown.getWidth() - left, Math.round(rect.width() * scale)));
        int height = Math.max(1, Math.min(shown.getHeight() - top, Math.round(rect.height() * scale)));
        return Bitmap.createBitmap(shown, left, top, width, height);
    }

    private static Bitmap transform(Bitmap bitmap, int degrees, boolean flipHorizontally, boolean flipVertically) {
        if (degrees % 360 == 0 && !flipHorizontally && !flipVertically) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Rotation is set first and the flip is applied after it, so flips act in the rotated
        // frame; createBitmap with filter true resamples the result.
        matrix.setRotate(degrees);
        matrix.postScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Power of two that brings width x height down to reqWidth x reqHeight without going below it.
     */
    static int sampleSizeFor(int width, int height, int reqWidth, int reqHeight) {
        // Halving continues while both sides would still reach the request; e.g. 4000x3000 to
        // 1000x1000: 2 gives 2000x1500, 4 would give 1000x750, so 2. Without a request the answer
        // is 1.
        int sampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sampleSize;
        }
        while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Power of two that keeps the longest side within MAX_DECODE_SIDE.
     */
    static int sampleSizeFor(int width, int height) {
        int sampleSize = 1;
        // e.g. longest side 10000: 10000/2 is 5000, still above 4096, 10000/4 is 2500, so 4. Sides
        // of zero or less give 1.
        while (Math.max(width, height) / sampleSize > MAX_DECODE_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static BitmapFactory.Options decodeBounds(ContentResolver resolver, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        try (InputStream stream = open(resolver, uri)) {
            BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Failed to load sampled bitmap: " + uri, e);
        }
        // Data that can't be decoded leaves the sizes unset; the failure surfaces here rather than
        // as a meaningless sample size later.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new RuntimeException("Failed to decode image bounds: " + uri);
        }
        return options;
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try (InputStream stream = open(resolver, uri)) {
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Failed to load sampled bitmap: " + uri, e);
        }
        // decodeStream returns null rather than throwing for data it can't read, so null is turned
        // into an exception here.
        if (bitmap == null) {
            throw new RuntimeException("Failed to decode image: " + uri);
        }
        return bitmap;
    }

    private static InputStream open(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        InputStream stream = resolver.openInputStream(uri);
        // openInputStream may return null; turning that into FileNotFoundException lets callers
        // handle it like any other IO failure.
        if (stream == null) {
            throw new FileNotFoundException("No stream for " + uri);
        }
        return stream;
    }
}
