/*
 * setImageUriAsync starts a LoadBitmapTask whose onLoadComplete stores the decoded picture, its
 * sample size and its EXIF rotation; layoutImage then builds imageMatrix to fit the picture into
 * the view and places a default crop window. Touch events pick a handle from the window's edges
 * and move or resize cropWindow, always in view pixels and clamped to imageBounds. getCropPoints
 * maps the window back through inverseMatrix and the sample size to full-size pixels, and
 * cropAndSave hands those points, the rotation and the flips to a CropSaveTask, whose
 * onCropComplete feeds the listener. A new load or crop cancels the previous task of its kind.
 */
package com.xiaomi.mitime.cropImage;

import app.crop2.CropOptions;
import app.crop2.CropSaveTask;
import app.crop2.LoadBitmapTask;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Shows a picture with a crop window on top: drag inside the window to move it, drag a corner or
 * an edge to resize it (keeping the aspect ratio when it is fixed). Loads the picture from a Uri
 * and crops and saves in the background (LoadBitmapTask, CropSaveTask).
 *
 * The crop options the host activity was started with ("CROP_IMAGE_EXTRA_OPTIONS") set up the
 * window: guidelines, shape, fixed aspect ratio and the largest crop.
 */
public class CropImageView extends View {

    public enum Guidelines {OFF, ON_TOUCH, ON}

    public enum CropShape {RECTANGLE, OVAL}

    /**
     * How the cropped picture is sized to the requested width and height.
     */
    public enum RequestSizeOptions {NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT}

    public interface SetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface CropImageCompleteListener {
        void onCropImageComplete(CropImageView view, Result result);
    }

    /**
     * Outcome of cropAndSave: the saved picture's Uri, or the error.
     */
    public static class Result {
        public final Uri uri;
        public final Exception error;
        public final int sampleSize;

        public Result(Uri uri, Exception error, int sampleSize) {
            this.uri = uri;
            this.error = error;
            this.sampleSize = sampleSize;
        }
    }

    /**
     * Handle flags combine by bit: a corner sets two edges, e.g. left plus top is 6, while
     * HANDLE_MOVE is chosen only when no edge is near.
     */
    private static final int HANDLE_NONE = 0;
    private static final int HANDLE_MOVE = 1;
    private static final int HANDLE_LEFT = 2;
    private static final int HANDLE_TOP = 4;
    private static final int HANDLE_RIGHT = 8;
    private static final int HANDLE_BOTTOM = 16;

    /**
     * Public settings with defaults; the constructor overwrites them from the host activity's
     * CropOptions when it finds any.
     */
    public Guidelines guidelines = Guidelines.ON_TOUCH;
    public CropShape cropShape = CropShape.RECTANGLE;
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public boolean multiTouchEnabled;
    public boolean autoZoomEnabled = true;
    public int maxCropWidth;
    public int maxCropHeight;
    public boolean flipHorizontally;
    public boolean flipVertically;

    /**
     * The picture as decoded (sampled down by loadedSampleSize) and turned upright by its EXIF
     * rotation exifDegrees.
     */
    private Bitmap bitmap;
    private Uri imageUri;
    /**
     * A decoded pixel times loadedSampleSize gives pixels of the stored picture, e.g. a
     * 1000-pixel-wide bitmap at sample 4 stands for 4000 pixels.
     */
    private int loadedSampleSize = 1;
    private int exifDegrees;
    /**
     * Total rotation in 0 to 359 relative to the stored picture, EXIF part included; layoutImage
     * turns the bitmap only by the part beyond exifDegrees.
     */
    private int degreesRotated;

    private final Matrix imageMatrix = new Matrix();
    /**
     * View pixels to pixels of the decoded picture as shown (turned by any rotation set on top of
     * the EXIF one).
     */
    private final Matrix inverseMatrix = new Matrix();
    /**
     * View pixels per pixel of the decoded picture.
     */
    private float displayScale = 1f;
    /**
     * Where the picture is drawn and where the crop window is, in view pixels.
     */
    private final RectF imageBounds = new RectF();
    private final RectF cropWindow = new RectF();

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private final float touchSlop;
    private final float minWindowSize;

    private int activeHandle = HANDLE_NONE;
    private float lastX;
    private float lastY;

    /**
     * Weak references: the view does not keep a finished or discarded task alive, and a
     * still-running one is found here so it can be cancelled.
     */
    private WeakReference<LoadBitmapTask> loadTask;
    private WeakReference<CropSaveTask> cropTask;
    private SetImageUriCompleteListener setImageUriCompleteListener;
    private CropImageCompleteListener cropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Both sizes scale with density: at density 3 the touch slop is 72 pixels and the smallest
        // window 126 pixels.
        touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        minWindowSize = 42 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(density);
        maskPaint.setColor(0x99000000);
        applyHostOptions(context);
    }

    /**
     * Takes the window settings from the CropOptions the host activity was started with.
     */
    private void applyHostOptions(Context context) {
        // Unwraps ContextWrappers until an Activity is reached; in any other context, or without
        // an intent or options, the defaults stay.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity) || ((Activity) context).getIntent() == null) {
            return;
        }
        CropOptions options = ((Activity) context).getIntent().getParcelableExtra("CROP_IMAGE_EXTRA_OPTIONS");
        if (options == null) {
            return;
        }
        guidelines = options.guidelines;
        cropShape = options.cropShape;
        fixAspectRatio = options.fixAspectRatio;
        aspectRatioX = options.aspectRatioX;
        aspectRatioY = options.aspectRatioY;
        multiTouchEnabled = options.multiTouchEnabled;
        autoZoomEnabled = options.autoZoomEnabled;
        maxCropWidth = options.maxWidth;
        maxCropHeight = options.maxHeight;
    }

    public void setOnSetImageUriCompleteListener(SetImageUriCompleteListener listener) {
        setImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(CropImageCompleteListener listener) {
        cropImageCompleteListener = listener;
    }

    /**
     * Loads the picture in the background; the listener hears when it is shown (or failed).
     */
    public void setImageUriAsync(Uri uri) {
        // A null uri is ignored and the current picture stays.
        if (uri == null) {
            return;
        }
        LoadBitmapTask running = loadTask != null ? loadTask.get() : null;
        if (running != null) {
            // Cancels the earlier load before clearing, so only the newest task is tracked.
            running.cancel(true);
        }
        clearImage();
        LoadBitmapTask task = new LoadBitmapTask(this, uri);
        loadTask = new WeakReference<>(task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called by LoadBitmapTask on the main thread.
     */
    public void onLoadComplete(LoadBitmapTask.LoadResult result) {
        loadTask = null;
        // On error the view stays empty, as setImageUriAsync left it, but the listener is told in
        // both cases.
        if (result.error == null) {
            bitmap = result.bitmap;
            imageUri = result.uri;
            loadedSampleSize = result.sampleSize;
            exifDegrees = result.degrees;
            // Starting at the EXIF rotation makes the extra rotation in layoutImage zero, so the
            // picture first shows upright.
            degreesRotated = result.degrees;
            // Emptying the window makes layoutImage place a fresh default one.
            cropWindow.setEmpty();
            layoutImage();
            invalidate();
        }
        SetImageUriCompleteListener listener = setImageUriCompleteListener;
        if (listener != null) {
            listener.onSetImageUriComplete(this, result.uri, result.error);
        }
    }

    /**
     * Crops the window out of the full-size picture in the background, resizes it to reqWidth x
     * reqHeight as options say, and saves it to saveUri; the listener hears the result.
     */
    public void cropAndSave(Uri saveUri, Bitmap.CompressFormat format, int quality, int reqWidth, int reqHeight,
                            RequestSizeOptions options) {
        if (bitmap == null) {
            return;
        }
        CropSaveTask running = cropTask != null ? cropTask.get() : null;
        if (running != null) {
            running.cancel(true);
        }
        // With RequestSizeOptions.NONE the requested size is passed as 0 by 0.
        int width = options != RequestSizeOptions.NONE ? reqWidth : 0;
        int height = options != RequestSizeOptions.NONE ? reqHeight : 0;
        // Full size of the picture as stored, before its EXIF rotation.
        int origWidth = bitmap.getWidth() * loadedSampleSize;
        int origHeight = bitmap.getHeight() * loadedSampleSize;
        // Example: a stored 4000x3000 photo with EXIF 90, decoded at sample 4, gives a 750x1000
        // bitmap, so 3000x4000, swapped back to 4000x3000.
        if (exifDegrees % 180 != 0) {
            int swap = origWidth;
            origWidth = origHeight;
            origHeight = swap;
        }
        CropSaveTask task = new CropSaveTask(this, imageUri, getCropPoints(), degreesRotated, origWidth, origHeight,
                fixAspectRatio, aspectRatioX, aspectRatioY, width, height, flipHorizontally, flipVertically,
                options, saveUri, format == null ? Bitmap.CompressFormat.JPEG : format, quality);
        cropTask = new WeakReference<>(task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called by CropSaveTask on the main thread.
     */
    public void onCropComplete(CropSaveTask.CropResult result) {
        // The finished task is forgotten before the listener runs, so a crop started from inside
        // the listener keeps its own reference.
        cropTask = null;
        CropImageCompleteListener listener = cropImageCompleteListener;
        if (listener != null) {
            listener.onCropImageComplete(this, new Result(result.uri, result.error, result.sampleSize));
        }
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public int getRotatedDegrees() {
        return degreesRotated;
    }

    /**
     * Turns the picture to the given rotation (relative to the picture as stored); the crop window
     * starts over.
     */
    public void setRotatedDegrees(int degrees) {
        // Normalises to 0..359, e.g. -90 becomes 270 and 450 becomes 90.
        degreesRotated = ((degrees % 360) + 360) % 360;
        cropWindow.setEmpty();
        layoutImage();
        invalidate();
    }

    /**
     * The crop window's corners (left-top, right-top, right-bottom, left-bottom) in pixels of the
     * full-size picture as shown.
     */
    public float[] getCropPoints() {
        if (bitmap == null) {
            return null;
        }
        float[] points = {
                cropWindow.left, cropWindow.top,
                cropWindow.right, cropWindow.top,
                cropWindow.right, cropWindow.bottom,
                cropWindow.left, cropWindow.bottom
        };
        // Example: with imageBounds.left 40, display scale 0.5 and sample 2, view x 140 becomes
        // (140-40)/0.5 = 200 decoded pixels, then 400 full-size pixels.
        inverseMatrix.mapPoints(points);
        for (int i = 0; i < points.length; i++) {
            points[i] *= loadedSampleSize;
        }
        return points;
    }

    /**
     * The crop window in pixels of the full-size picture as shown.
     */
    public Rect getCropRect() {
        float[] points = getCropPoints();
        if (points == null) {
            return null;
        }
        // The bounding box of the four corners, rounded to whole pixels.
        float left = Math.min(Math.min(points[0], points[2]), Math.min(points[4], points[6]));
        float top = Math.min(Math.min(points[1], points[3]), Math.min(points[5], points[7]));
        float right = Math.max(Math.max(points[0], points[2]), Math.max(points[4], points[6]));
        float bottom = Math.max(Math.max(points[1], points[3]), Math.max(points[5], points[7]));
        return new Rect(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
    }

    /**
     * Puts the crop window on the given rectangle (pixels of the full-size picture as shown).
     */
    public void setCropRect(Rect rect) {
        if (bitmap == null || rect == null) {
            return;
        }
        // The reverse of getCropPoints: full-size pixels times displayScale / loadedSampleSize
        // give view pixels measured from the picture's top-left.
        float viewPerImagePixel = displayScale / loadedSampleSize;
        cropWindow.set(imageBounds.left + rect.left * viewPerImagePixel, imageBounds.top + rect.top * viewPerImagePixel,
                imageBounds.left + rect.right * viewPerImagePixel, imageBounds.top + rect.bottom * viewPerImagePixel);
        // Clips the window to the drawn picture.
        cropWindow.intersect(imageBounds);
        invalidate();
    }

    private void clearImage() {
        bitmap = null;
        imageUri = null;
        loadedSampleSize = 1;
        exifDegrees = 0;
        degreesRotated = 0;
        cropWindow.setEmpty();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size moves the picture, so the old window in view pixels no longer matches it and
        // is placed again.
        cropWindow.setEmpty();
        layoutImage();
    }

    /**
     * Fits the (rotated) picture into the view, centred, and places the crop window when it has
     * none.
     */
    private void layoutImage() {
        // Nothing to fit until a picture is loaded and the view has a size; onLoadComplete and
        // onSizeChanged call this again.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int extra = degreesRotated - exifDegrees;
        imageMatrix.reset();
        // Rotation and flips turn around the bitmap's centre, so the bounding box after them can
        // sit at negative coordinates, which the later translate moves back to the origin.
        imageMatrix.postRotate(extra, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        imageMatrix.postScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        RectF rotated = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(rotated);
        // Fit scale, e.g. a 1000x750 turned picture in a 1080x1920 view gives min(1.08, 2.56) =
        // 1.08, drawn at 1080x810 with (1920-810)/2 = 555 pixels above it.
        float scale = Math.min(getWidth() / rotated.width(), getHeight() / rotated.height());
        imageMatrix.postTranslate(-rotated.left, -rotated.top);
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - rotated.width() * scale) / 2f, (getHeight() - rotated.height() * scale) / 2f);
        imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageBounds);
        displayScale = scale;
        // view -> picture as shown: undo the view scaling and centring only.
        inverseMatrix.reset();
        // Rotation and flips are left out here because cropAndSave passes degreesRotated and the
        // flip flags to CropSaveTask separately.
        inverseMatrix.postTranslate(-imageBounds.left, -imageBounds.top);
        inverseMatrix.postScale(1 / scale, 1 / scale);
        // A window already placed, e.g. by setCropRect, is kept; callers that want a new default
        // empty it first.
        if (cropWindow.isEmpty()) {
            initCropWindow();
        }
    }

    /**
     * Largest window of the aspect ratio (if fixed) within 90% of the picture and within the
     * largest crop, centred.
     */
    private void initCropWindow() {
        // Example: a 1080x810 picture gives 972x729; with a fixed 1:1 ratio, 972/729 is above 1,
        // so the width drops to 729.
        float width = imageBounds.width() * 0.9f;
        float height = imageBounds.height() * 0.9f;
        // Converts the largest crop from full-size pixels to view pixels, e.g. 500 pixels at
        // display scale 1.08 and sample 2 is 270.
        float viewPerImagePixel = displayScale / loadedSampleSize;
        if (maxCropWidth > 0) {
            width = Math.min(width, maxCropWidth * viewPerImagePixel);
        }
        if (maxCropHeight > 0) {
            height = Math.min(height, maxCropHeight * viewPerImagePixel);
        }
        if (fixAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        float cx = imageBounds.centerX();
        float cy = imageBounds.centerY();
        // Centred on the picture, so the window starts inside imageBounds.
        cropWindow.set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Drawn with the full matrix, rotation and flips included.
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        if (cropWindow.isEmpty()) {
            return;
        }
        // Darken the picture outside the window.
        Path outside = new Path();
        // Even-odd filling leaves the area where the window overlaps the picture unfilled, so only
        // the picture around the window is darkened.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageBounds, Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            outside.addOval(cropWindow, Path.Direction.CW);
        } else {
            outside.addRect(cropWindow, Path.Direction.CW);
        }
        canvas.drawPath(outside, maskPaint);
        // Lines at one and two thirds of the width and height; ON_TOUCH shows them only while a
        // handle is being dragged.
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && activeHandle != HANDLE_NONE)) {
            float thirdW = cropWindow.width() / 3;
            float thirdH = cropWindow.height() / 3;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(cropWindow.left + thirdW * i, cropWindow.top, cropWindow.left + thirdW * i, cropWindow.bottom, guidelinePaint);
                canvas.drawLine(cropWindow.left, cropWindow.top + thirdH * i, cropWindow.right, cropWindow.top + thirdH * i, guidelinePaint);
            }
        }
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(cropWindow, borderPaint);
        } else {
            canvas.drawRect(cropWindow, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture or a window the view takes no touches, letting them go elsewhere.
        if (bitmap == null || cropWindow.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeHandle = handleAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (activeHandle != HANDLE_NONE) {
                    // Keeps a scrolling parent from taking over once a drag has started on a
                    // handle.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    return true;
                }
                // A down away from the window is not consumed, so the later events of this gesture
                // are not delivered here.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (activeHandle == HANDLE_NONE) {
                    return false;
                }
                // Deltas are taken from the previous event, not from the gesture start, so each
                // move step applies only the new movement.
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                if (activeHandle == HANDLE_MOVE) {
                    moveWindow(dx, dy);
                } else {
                    resizeWindow(dx, dy);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activeHandle != HANDLE_NONE) {
                    activeHandle = HANDLE_NONE;
                    // Hands interception back to the parent and redraws so ON_TOUCH guidelines
                    // disappear.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    invalidate();
                    return true;
                }
                return false;
            default:
                // Other actions, such as extra pointers, are consumed only during a drag.
                return activeHandle != HANDLE_NONE;
        }
    }

    private int handleAt(float x, float y) {
        int handle = HANDLE_NONE;
        // An edge is hit within touchSlop on either side and only along the window's span plus
        // slop; a point near two edges gets both bits, which makes a corner.
        boolean withinY = y > cropWindow.top - touchSlop && y < cropWindow.bottom + touchSlop;
        boolean withinX = x > cropWindow.left - touchSlop && x < cropWindow.right + touchSlop;
        if (withinY && Math.abs(x - cropWindow.left) < touchSlop) handle |= HANDLE_LEFT;
        if (withinY && Math.abs(x - cropWindow.right) < touchSlop) handle |= HANDLE_RIGHT;
        if (withinX && Math.abs(y - cropWindow.top) < touchSlop) handle |= HANDLE_TOP;
        if (withinX && Math.abs(y - cropWindow.bottom) < touchSlop) handle |= HANDLE_BOTTOM;
        if (handle == HANDLE_NONE && cropWindow.contains(x, y)) {
            handle = HANDLE_MOVE;
        }
        return handle;
    }

    private void moveWindow(float dx, float dy) {
        // Clamps the offset so the window stays inside the picture, e.g. window left 50, picture
        // left 40 and dx -30 give max(-10, ...) = -10.
        dx = Math.max(imageBounds.left - cropWindow.left, Math.min(imageBounds.right - cropWindow.right, dx));
        dy = Math.max(imageBounds.top - cropWindow.top, Math.min(imageBounds.bottom - cropWindow.bottom, dy));
        cropWindow.offset(dx, dy);
    }

    /**
     * Moves the dragged edges, keeps the window inside the picture, at least minWindowSize, at most
     * the largest crop, and of the aspect ratio when fixed (the height follows the width).
     */
    private void resizeWindow(float dx, float dy) {
        RectF window = new RectF(cropWindow);
        if ((activeHandle & HANDLE_LEFT) != 0) window.left += dx;
        if ((activeHandle & HANDLE_RIGHT) != 0) window.right += dx;
        if ((activeHandle & HANDLE_TOP) != 0) window.top += dy;
        if ((activeHandle & HANDLE_BOTTOM) != 0) window.bottom += dy;
        // Dragged edges stop at the picture's border before the size limits apply.
        window.left = Math.max(window.left, imageBounds.left);
        window.top = Math.max(window.top, imageBounds.top);
        window.right = Math.min(window.right, imageBounds.right);
        window.bottom = Math.min(window.bottom, imageBounds.bottom);
        float viewPerImagePixel = displayScale / loadedSampleSize;
        float maxWidth = maxCropWidth > 0 ? maxCropWidth * viewPerImagePixel : Float.MAX_VALUE;
        float maxHeight = maxCropHeight > 0 ? maxCropHeight * viewPerImagePixel : Float.MAX_VALUE;
        // Clamped between minWindowSize and the largest crop converted to view pixels.
        float width = Math.min(Math.max(window.width(), minWindowSize), maxWidth);
        float height = Math.min(Math.max(window.height(), minWindowSize), maxHeight);
        if (fixAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            // A drag touching the left or right edge drives the height from the width; a top or
            // bottom edge alone drives the width from the height.
            boolean horizontal = (activeHandle & (HANDLE_LEFT | HANDLE_RIGHT)) != 0;
            if (horizontal) {
                height = width / ratio;
            } else {
                width = height * ratio;
            }
            float fitWidth = (activeHandle & HANDLE_LEFT) != 0 ? cropWindow.right - imageBounds.left : imageBounds.right - cropWindow.left;
            float fitHeight = (activeHandle & HANDLE_TOP) != 0 ? cropWindow.bottom - imageBounds.top : imageBounds.bottom - cropWindow.top;
            // Scales both sides down together so the window fits between its anchored edges and
            // the picture's far border, e.g. ratio 1, width 600 and 500 pixels of room below the
            // fixed top give a factor of 0.833 and a 500x500 window.
            float shrink = Math.min(1f, Math.min(fitWidth / width, fitHeight / height));
            width *= shrink;
            height *= shrink;
        }
        // Anchor the edges that are not dragged.
        float left = (activeHandle & HANDLE_LEFT) != 0 ? cropWindow.right - width : cropWindow.left;
        float top = (activeHandle & HANDLE_TOP) != 0 ? cropWindow.bottom - height : cropWindow.top;
        cropWindow.set(left, top, left + width, top + height);
    }
}
