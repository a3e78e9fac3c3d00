/*
 * RelativeLayout that clips its content to a rounded rectangle. First an opaque white rounded
 * rectangle is drawn into an offscreen layer. The content is then drawn into a second layer that
 * is composited with SRC_IN, which keeps only the pixels that fall inside the mask. The mask
 * rectangle follows the view size at each layout.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * Draws its content with round corners.
 */

public class RoundCornerLayout extends RelativeLayout {

    /**
     * Zero-sized until the first layout; onLayout resizes it to the view's full width and height.
     */
    public final RectF cornerBounds = new RectF();
    public float cornerRadius = 12f;

    public final Paint xferPaint = new Paint();
    public final Paint maskPaint = new Paint();

    {
        xferPaint.setAntiAlias(true);
        // SRC_IN keeps the content only where the layer below, the mask, has alpha.
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xffffffff);
    }

    @Override
    public void draw(Canvas canvas) {
        // The two restore() calls pop the layers in reverse order: the content layer merges onto
        // the mask, then the masked result goes onto the canvas.
        canvas.saveLayer(cornerBounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(cornerBounds, cornerRadius, cornerRadius, maskPaint);
        canvas.saveLayer(cornerBounds, xferPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    public RoundCornerLayout(Context context) {
        super(context);

        float density = getResources().getDisplayMetrics().density;
        // The default of 12 is scaled by density, so at density 3 the radius is 36 px. setCorner
        // stores its argument as given, with no scaling.
        cornerRadius *= density;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getWidth();
        int height = getHeight();
        cornerBounds.set(0, 0, width, height);
    }

    public void setCorner(float radius) {
        cornerRadius = radius;
        // invalidate() redraws the view so the new radius takes effect without waiting for a
        // layout.
        invalidate();
    }
}
