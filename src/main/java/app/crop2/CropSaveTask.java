/*
 * Crops an image off the UI thread and either hands back the cropped bitmap or writes it to a Uri.
 * One constructor takes an in-memory bitmap, the other a source Uri with an offset. doInBackground
 * crops from whichever source is set, resizes to the requested output size and, when saveUri is
 * non-null, compresses into it and returns only the Uri. onPostExecute then gives the CropResult
 * to the CropImageView if it is still reachable, and otherwise recycles any bitmap the result
 * carries.
 */
package app.crop2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.xiaomi.mitime.cropImage.CropImageView;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * 裁剪（并可选保存）任务类
 */
public final class CropSaveTask extends AsyncTask<Void, Void, CropSaveTask.CropResult> {

    /**
     * Held weakly so a running task does not keep the view alive; if the reference has been
     * cleared, onPostExecute recycles the result instead of delivering it.
     */
    public final WeakReference<CropImageView> viewRef;
    public final Bitmap bitmap;
    public final Context context;
    public final Uri sourceUri;
    /**
     * Crop region coordinates, passed unchanged to the crop helper on both paths.
     */
    public final float[] points;
    /**
     * Offsets passed only on the Uri path; the bitmap constructor sets both to 0.
     */
    public final int x;
    public final int y;
    public final int degrees;
    public final boolean fixAspectRatio;
    public final int aspectX;
    public final int aspectY;
    public final int outWidth;
    public final int outHeight;
    public final boolean flipHorizontally;
    public final boolean flipVertically;
    /**
     * Tells resize how to fit the crop into outWidth by outHeight.
     */
    public final CropImageView.RequestSizeOptions options;
    /**
     * Null means the bitmap is returned; non-null means the bitmap is written here and the Uri is
     * returned.
     */
    public final Uri saveUri;
    public final Bitmap.CompressFormat saveFormat;
    public final int quality;

    /**
     * Bitmap-source constructor. sourceUri stays null so doInBackground crops this bitmap, and
     * cropFromBitmap does not receive outWidth or outHeight; those take effect only in the later
     * resize.
     */
    public CropSaveTask(
            CropImageView cropImageView,
            Bitmap bitmap,
            float[] points,
            int degrees,
            boolean fixAspectRatio,
            int aspectX,
            int aspectY,
            int outWidth,
            int outHeight,
            boolean flipHorizontally,
            boolean flipVertically,
            CropImageView.RequestSizeOptions options,
            Uri saveUri,
            Bitmap.CompressFormat saveCompressFormat,
            int saveCompressQuality) {

        this.viewRef = new WeakReference<>(cropImageView);
        // The context is read now, on the calling thread, so the background step never touches the
        // view.
        this.context = cropImageView.getContext();
        this.bitmap = bitmap;
        this.points = points;

        this.sourceUri = null;

        this.x = 0;
        this.y = 0;
        this.degrees = degrees;
        this.fixAspectRatio = fixAspectRatio;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        this.flipHorizontally = flipHorizontally;
        this.flipVertically = flipVertically;
        this.options = options;
        this.saveUri = saveUri;
        this.saveFormat = saveCompressFormat;
        this.quality = saveCompressQuality;
    }

    /**
     * 构造函数
     *
     * @param cropImageView          CropImageView
     * @param sourceUri              源图片 Uri
     * @param points                 裁剪区域坐标
     * @param degrees                原始图像旋转角度
     * @param fixAspectRatio         是否固定纵横比
     * @param aspectX                纵横比 X
     * @param aspectY                纵横比 Y
     * @param outWidth               输出宽度
     * @param outHeight              输出高度
     * @param flipHorizontally       水平翻转
     * @param flipVertically         垂直翻转
     * @param options                缩放选项
     * @param saveUri                保存位置，为 null 时不保存
     * @param saveCompressFormat     压缩格式
     * @param saveCompressQuality    压缩质量
     */
    public CropSaveTask(
            CropImageView cropImageView,
            Uri sourceUri,
            float[] points,
            int degrees,
            int x,
            int y,
            boolean fixAspectRatio,
            int aspectX,
            int aspectY,
            int outWidth,
            int outHeight,
            boolean flipHorizontally,
            boolean flipVertically,
            CropImageView.RequestSizeOptions options,
            Uri saveUri,
            Bitmap.CompressFormat saveCompressFormat,
            int saveCompressQuality) {

        this.viewRef = new WeakReference<>(cropImageView);
        this.context = cropImageView.getContext();

        // With bitmap null and sourceUri set, the Uri branch is the one doInBackground takes.
        this.bitmap = null;

        this.sourceUri = sourceUri;
        this.points = points;
        this.x = x;
        this.y = y;
        this.degrees = degrees;
        this.fixAspectRatio = fixAspectRatio;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        this.flipHorizontally = flipHorizontally;
        this.flipVertically = flipVertically;
        this.options = options;
        this.saveUri = saveUri;
        this.saveFormat = saveCompressFormat;
        this.quality = saveCompressQuality;
    }

    /**
     * 裁剪位图
     *
     */
    @Override
    protected CropResult doInBackground(Void... params) {
        // Computed outside the try so the catch block can pass it to the error result.
        boolean shouldSave = (saveUri != null);
        try {
            // A task cancelled before it runs does no work and returns null, which onPostExecute
            // ignores.
            if (!isCancelled()) {
                CropImageUtils.SampledBitmap sampledBitmap;

                // The Uri takes precedence over the bitmap; with neither set, the task returns an
                // empty result below.
                if (sourceUri != null) {
                    // Crop the subset from the original Uri
                    sampledBitmap = CropImageUtils.cropFromUri(
                            context,
                            sourceUri,
                            points,
                            degrees,
                            x,
                            y,
                            fixAspectRatio,
                            aspectX,
                            aspectY,
                            outWidth,
                            outHeight,
                            flipHorizontally,
                            flipVertically);
                } else if (bitmap != null) {
                    // Crop the subset from the original Bitmap
                    sampledBitmap =
                            CropImageUtils.cropFromBitmap(
                                    bitmap,
                                    points,
                                    degrees,
                                    fixAspectRatio,
                                    aspectX,
                                    aspectY,
                                    flipHorizontally,
                                    flipVertically);
                } else {
                    // Neither source is set: the result has no bitmap, no Uri and no error, and a
                    // sample size of 1.
                    return new CropResult(
                            (Bitmap) null, 1);
                }

                // Both source paths end here, so outWidth, outHeight and options shape the final
                // bitmap whichever source was cropped.
                Bitmap croppedBitmap =
                        CropImageUtils.resize(
                                sampledBitmap.bitmap, outWidth, outHeight, options);
                if (shouldSave) {
                    // Save the processed bitmap
                    OutputStream outputStream = null;
                    try {
                        // If opening or compressing throws, the finally block still closes any
                        // stream that was opened, and the exception reaches the outer catch as an
                        // error result.
                        outputStream = context.getContentResolver().openOutputStream(saveUri);
                        croppedBitmap.compress(saveFormat, quality, outputStream);
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // Recycled here because the caller receives only the Uri, never the pixels.
                    croppedBitmap.recycle();
                    // The saved result is returned as saveUri instead of the bitmap.
                    return new CropResult(saveUri, sampledBitmap.sampleSize);
                }
                // Unsaved path: the bitmap either passes to the view or is recycled in
                // onPostExecute if the view is gone.
                return new CropResult(croppedBitmap, sampledBitmap.sampleSize);
            }
            // Reached only when the task was cancelled before starting.
            return null;
        } catch (Exception e) {
            // Any failure in cropping, resizing or saving becomes an error result instead of
            // escaping the background thread.
            return new CropResult(e, shouldSave);
        }
    }

    /**
     * Once complete, pass the result to the view if it is still around, otherwise release the bitmap.
     */
    @Override
    protected void onPostExecute(CropSaveTask.CropResult result) {
        // Null means the task was cancelled before doing any work, so there is nothing to deliver
        // or free.
        if (result != null) {
            boolean completeCalled = false;
            // A cancelled task does not call back into the view, even if it produced a result.
            if (!isCancelled()) {
                CropImageView cropImageView = viewRef.get();
                if (cropImageView != null) {
                    completeCalled = true;
                    cropImageView.onCropComplete(result);
                }
            }
            // Only an undelivered bitmap is recycled; a saved result carries no bitmap, and the
            // written data at saveUri is kept.
            if (!completeCalled && result.bitmap != null) {
                // fast release of unused bitmap
                result.bitmap.recycle();
            }
        }
    }

    /**
     * 裁剪结果
     */
    public static final class CropResult {

        /**
         * The cropped bitmap, if it was not saved.
         */
        public final Bitmap bitmap;

        /**
         * The Uri the cropped bitmap was saved to.
         */
        public final Uri uri;

        /**
         * The error if cropping or saving failed.
         */
        public final Exception error;

        /**
         * The sample size used to load the bitmap.
         */
        public final int sampleSize;

        /**
         * Unsaved success: bitmap is set, and uri and error are null.
         */
        public CropResult(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.uri = null;
            this.error = null;
            this.sampleSize = sampleSize;
        }

        /**
         * Saved success: uri is set, and bitmap and error are null.
         */
        public CropResult(Uri uri, int sampleSize) {
            this.bitmap = null;
            this.uri = uri;
            this.error = null;
            this.sampleSize = sampleSize;
        }

        /**
         * Failure: only error is set, and the sample size falls back to 1.
         */
        public CropResult(Exception error, boolean hasUri) {
            this.bitmap = null;
            this.uri = null;
            this.error = error;
            this.sampleSize = 1;
        }
    }
}
