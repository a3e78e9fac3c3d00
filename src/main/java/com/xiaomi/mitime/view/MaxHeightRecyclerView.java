package com.xiaomi.mitime.view;

import app.base.StyleAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose height is capped at maxHeight pixels. A value of 0 or less means no cap.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public int maxHeight;

    public MaxHeightRecyclerView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, StyleAttrs.MaxHeightRecyclerView);
        // getLayoutDimension also accepts match_parent (-1) and wrap_content (-2). Being negative,
        // these fail the check in onMeasure, so no cap applies.
        maxHeight = localTypedArray.getLayoutDimension(0, maxHeight);
        localTypedArray.recycle();
    }

    public MaxHeightRecyclerView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, StyleAttrs.MaxHeightRecyclerView);
        maxHeight = localTypedArray.getLayoutDimension(0, maxHeight);
        localTypedArray.recycle();
    }

    /**
     * Created from code, maxHeight stays 0 and the height is never capped.
     */
    public MaxHeightRecyclerView(Context paramContext) {
        super(paramContext);
    }

    @Override
    public void onMeasure(int paramInt1, int paramInt2) {
        int i = paramInt2;
        if (maxHeight > 0) {
            // 0x80000000 is MeasureSpec.AT_MOST. The parent's height spec is replaced entirely.
            // With maxHeight 600, content 900 tall measures 600 and content 300 tall measures 300,
            // whatever the parent allowed.
            paramInt2 = 0x80000000;
            i = MeasureSpec.makeMeasureSpec(maxHeight, paramInt2);
        }
        super.onMeasure(paramInt1, i);
    }
}
