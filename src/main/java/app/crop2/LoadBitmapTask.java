/*
 * Loads an image from a Uri on a background thread, downsampled to roughly the screen size divided
 * by density and then rotated, and delivers a LoadResult to the CropImageView if it is still
 * alive. A failure comes back as a result carrying the exception. Cancellation yields null, and a
 * bitmap that is not delivered is recycled.
 */
package app.crop2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.xiaomi.mitime.cropImage.CropImageView;

import java.lang.ref.WeakReference;

/**
 * 加载图片任务
 */
public final class LoadBitmapTask extends AsyncTask<Void, Void, LoadBitmapTask.LoadResult> {

    /**
     * 引用视图
     */
    public final WeakReference<CropImageView> viewRef;

    /**
     * 上下文
     */
    public final Context context;

    /**
     * 源图片 Uri
     */
    public final Uri sourceUri;

    /**
     * 请求宽度
     */
    public final int reqWidth;

    /**
     * 请求高度
     */
    public final int reqHeight;

    /**
     * The request size is the screen size scaled down by density when density is above 1. For
     * example, density 3 on a 1080 by 2340 screen gives 360 by 780; a density of 1 or below leaves
     * the pixel size as it is.
     */
    public LoadBitmapTask(CropImageView cropImageView, Uri uri) {
        sourceUri = uri;
        viewRef = new WeakReference<>(cropImageView);
        context = cropImageView.getContext();
        DisplayMetrics metrics = cropImageView.getResources().getDisplayMetrics();

        double densityAdj = metrics.density > 1 ? 1 / metrics.density : 1;
        reqWidth = (int) (densityAdj * metrics.widthPixels);
        reqHeight = (int) (densityAdj * metrics.heightPixels);
    }

    /**
     * 图片加载
     */
    @Override
    protected LoadResult doInBackground(Void... params) {
        try {
            // Cancellation is checked before sampling and again before rotating, so a task
            // cancelled between the two skips the rotation and returns null.
            if (!isCancelled()) {

                CropImageUtils.SampledBitmap sampled = CropImageUtils.sampleFromUri(context, sourceUri, reqWidth, reqHeight);

                if (!isCancelled()) {
                    // Rotation is read for the same Uri, and the result carries both the rotated
                    // bitmap and the degrees applied.
                    CropImageUtils.RotatedBitmap rotated = CropImageUtils.loadRotated(sampled.bitmap, context, sourceUri);

                    return new LoadResult(sourceUri, rotated.bitmap, sampled.sampleSize, rotated.degrees);
                }
            }
            return null;
        } catch (Exception e) {
            // The error result keeps the Uri alongside the exception.
            return new LoadResult(sourceUri, e);
        }
    }

    @Override
    protected void onPostExecute(LoadResult result) {
        if (result != null) {
            boolean completeCalled = false;
            if (!isCancelled()) {
                CropImageView cropImageView = viewRef.get();
                if (cropImageView != null) {
                    completeCalled = true;
                    cropImageView.onLoadComplete(result);
                }
            }
            // Recycled only when the view is gone or the task was cancelled, because nothing else
            // holds the bitmap.
            if (!completeCalled && result.bitmap != null) {
                result.bitmap.recycle();
            }
        }
    }

    /**
     * 图片加载结果
     */
    public static final class LoadResult {

        /**
         * 加载图片 Uri
         */
        public final Uri uri;

        /**
         * 加载位图
         */
        public final Bitmap bitmap;

        /**
         * 用于检索bitmap的sample size
         */
        public final int sampleSize;

        /**
         * 加载bitmap的旋转角度
         */
        public final int degrees;

        // 异常
        public final Exception error;

        public LoadResult(Uri uri, Bitmap bitmap, int sampleSize, int degrees) {
            this.uri = uri;
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
            this.degrees = degrees;
            this.error = null;
        }


        /**
         * Error result: no bitmap, and sample size and degrees are both 0.
         */
        public LoadResult(Uri uri, Exception error) {
            this.uri = uri;
            this.bitmap = null;
            this.sampleSize = 0;
            this.degrees = 0;
            this.error = error;
        }
    }
}
