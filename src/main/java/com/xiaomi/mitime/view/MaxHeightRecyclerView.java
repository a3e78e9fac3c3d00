/*
 * RecyclerView that can cap its measured height at maxHeight, which is read from the first
 * attribute of its styleable.
 */
package com.xiaomi.mitime.view;

import app.base.StyleAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightRecyclerView extends RecyclerView {

    public int maxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.MaxHeightRecyclerView);
        // getLayoutDimension also accepts match_parent or wrap_content, which come back negative
        // and so leave the height uncapped; a missing value keeps 0, which is uncapped too.
        maxHeight = typedArray.getLayoutDimension(0, maxHeight);
        typedArray.recycle();
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.MaxHeightRecyclerView);
        maxHeight = typedArray.getLayoutDimension(0, maxHeight);
        typedArray.recycle();
    }

    public MaxHeightRecyclerView(Context context) {
        // Built in code, the view keeps maxHeight at 0, so no cap applies.
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = heightMeasureSpec;
        if (maxHeight > 0) {
            heightMeasureSpec = 0x80000000;
            // The parent's height spec is replaced by one with mode 0x80000000,
            // MeasureSpec.AT_MOST, and size maxHeight; for maxHeight 300, the list may measure up
            // to 300 px whatever the parent offered.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
