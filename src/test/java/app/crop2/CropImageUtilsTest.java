/*
 * Builds a small two-colour PNG in the cache directory, passes its file Uri to CropImageUtils,
 * then checks sizes and single pixel colours of the results. Native graphics mode makes Bitmap
 * pixels and PNG encoding real, which the exact-colour asserts need. The crop window is four
 * corner points given as x, y pairs in picture pixels.
 */
package app.crop2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.xiaomi.mitime.cropImage.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J17: the crop engine cuts the crop window out of the stored picture and sizes the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageUtilsTest {

    /**
     * 200 x 100: left half red, right half blue.
     */
    private static Uri picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // Columns below 100 are red and the rest blue, so a pixel well inside a 100-wide
                // window tells which half it came from.
                bitmap.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colours read back unchanged; the quality value has no effect
            // for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void cropsTheWindowOutOfTheStoredPicture() throws Exception {
        Uri uri = picture();
        float[] rightSquare = {100, 0, 200, 0, 200, 100, 100, 100};
        CropImageUtils.SampledBitmap cropped = CropImageUtils.cropFromUri(RuntimeEnvironment.getApplication(), uri,
                rightSquare, 0, 200, 100, true, 1, 1, 0, 0, false, false);
        // Corners (100,0) to (200,100) span the right half, a 100 by 100 square, so its centre is
        // blue.
        assertEquals(100, cropped.bitmap.getWidth());
        assertEquals(100, cropped.bitmap.getHeight());
        assertEquals(Color.BLUE, cropped.bitmap.getPixel(50, 50));
    }

    @Test
    public void rotatedPointsAreInTheTurnedPicture() throws Exception {
        Uri uri = picture();
        // Turned by 90 degrees the picture is 100 x 200 with red at the top.
        float[] top = {0, 0, 100, 0, 100, 100, 0, 100};
        CropImageUtils.SampledBitmap cropped = CropImageUtils.cropFromUri(RuntimeEnvironment.getApplication(), uri,
                top, 90, 200, 100, false, 1, 1, 0, 0, false, false);
        assertEquals(100, cropped.bitmap.getWidth());
        // The square (0,0) to (100,100) of the turned picture maps back into the red half.
        assertEquals(Color.RED, cropped.bitmap.getPixel(50, 50));
    }

    @Test
    public void resizeFitsInsideTheRequest() {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Bitmap inside = CropImageUtils.resize(bitmap, 100, 100, CropImageView.RequestSizeOptions.RESIZE_INSIDE);
        assertEquals(100, inside.getWidth());
        // 400 x 200 scaled by 100/400 = 0.25 gives 100 x 50, keeping the 2:1 ratio.
        assertEquals(50, inside.getHeight());

        Bitmap small = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // RESIZE_INSIDE only shrinks: 40 x 20 already fits, so it stays 40 wide.
        assertEquals(40, CropImageUtils.resize(small, 100, 100, CropImageView.RequestSizeOptions.RESIZE_INSIDE).getWidth());
        Bitmap fit = CropImageUtils.resize(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 100, 100,
                CropImageView.RequestSizeOptions.RESIZE_FIT);
        // RESIZE_FIT also enlarges: 40 x 20 times 2.5 reaches 100 wide.
        assertEquals(100, fit.getWidth());
    }

    @Test
    public void sampledDecodeStaysAboveTheRequest() throws Exception {
        CropImageUtils.SampledBitmap sampled = CropImageUtils.sampleFromUri(RuntimeEnvironment.getApplication(), picture(), 50, 25);
        // 200 x 100 gives 50 x 25 at sample size 4; 8 would give 25 wide, below the requested 50,
        // so 4 is the largest allowed.
        assertEquals(4, sampled.sampleSize);
        assertEquals(50, sampled.bitmap.getWidth());
    }
}
