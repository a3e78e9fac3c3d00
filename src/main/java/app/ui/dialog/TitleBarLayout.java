/*
 * Title bar container with a fixed height: the title_bar_height dimension, plus the status-bar
 * height when the offset is allowed. With the offset, the title_bar_root_view child is pushed down
 * by a top margin equal to the status-bar height. Style attributes, read in applyAttributes,
 * control the offset flag and the background.
 */
package app.ui.dialog;

import app.base.StyleAttrs;
import app.util.CommonUtils;
import app.util.DisplayUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.mitime.R;

@SuppressWarnings("FieldCanBeLocal")
public class TitleBarLayout extends LinearLayout {
    public ViewGroup mTitleBarRoot;

    /**
     * Read by onFinishInflate and onMeasure; changed only by applyAttributes.
     */
    public boolean mAllowStatusBarOffset = true;

    /**
     * Zero while the constructor runs, because Java initialises int fields to 0. So the
     * constructor always applies the default white background.
     */
    public int mBackgroudResource;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mTitleBarRoot = findViewById(R.id.title_bar_root_view);
        View bottomLine = findViewById(R.id.bottom_line);
        if (mAllowStatusBarOffset) {
            // Initialises the shared status-bar height before DisplayUtils.statusBarHeight is
            // read.
            CommonUtils.initStatusBarHeight();
            if (mTitleBarRoot != null) {
                ((MarginLayoutParams) mTitleBarRoot.getLayoutParams()).topMargin =
                        DisplayUtils.statusBarHeight;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width comes from the spec size in any spec mode, and the height ignores the spec.
        // For example, a 144 px bar with a 72 px status bar measures 216 px tall.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        if (mAllowStatusBarOffset) {
            CommonUtils.initStatusBarHeight();
            height += DisplayUtils.statusBarHeight;
        }
        setMeasuredDimension(width, height);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource((mBackgroudResource <= 0) ? R.color.bg_color_white_main : mBackgroudResource);
    }

    public void applyAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, StyleAttrs.TitleBar);
        // Index 1 of the TitleBar attributes is the offset flag, default true; index 0 is the
        // background resource, defaulting to white.
        mAllowStatusBarOffset = array.getBoolean(1, true);
        mBackgroudResource = array.getResourceId(0, R.color.bg_color_white_main);
        setBackgroundResource(mBackgroudResource);
        // The TypedArray is recycled once both values have been read, as Android requires.
        array.recycle();
    }

}
