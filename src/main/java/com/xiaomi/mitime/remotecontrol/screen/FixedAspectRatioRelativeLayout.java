/*
 * Sizes a RelativeLayout so that its width divided by its height equals aspectRatio. It derives
 * whichever side the parent leaves at 0, and passes both through untouched when both are given.
 * The ratio comes from the first styled attribute, defaults to 0.5625, and can be changed later
 * through setAspectRatio.
 */
package com.xiaomi.mitime.remotecontrol.screen;

import app.base.StyleAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 宽高比固定的RelativeLayout
 */
public class FixedAspectRatioRelativeLayout extends RelativeLayout {
    //宽/高
    public float aspectRatio;

    public FixedAspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleAttrs.FixedAspectRatioRelativeLayout);
        aspectRatio = a.getFloat(0, 0.5625f);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        //if the width is not given, we use height to compute width
        if (width == 0) {
            // Only the size is tested, not the spec mode. Example: height 1920 with the default
            // 0.5625 gives width 1080, forced as EXACTLY.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (height * aspectRatio), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        //if both are given, we keep them as they are
        else if (height != 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        //if only the width is given, we use width to compute and set the height
        else {
            // Example: width 1080 with ratio 0.5625 gives height 1080 / 0.5625 = 1920.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (width / aspectRatio), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // Re-runs measurement so the new ratio takes effect.
        requestLayout();
    }
}
