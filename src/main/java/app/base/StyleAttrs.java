/*
 * Attribute arrays for the custom views' styled-attribute lookups; each comment gives the index
 * callers read. A new entry must keep the array in ascending id order, and callers' indexes must
 * be updated to match.
 */
package app.base;

import com.xiaomi.mitime.R;

/**
 * Attribute sets for the app's custom views, read with obtainStyledAttributes. Each array is in
 * ascending id order (the attribute names sort the same way), and callers read by index.
 */
public final class StyleAttrs {
    /**
     * 0: background (reference), 1: allowStatusBarOffset (boolean).
     */
    public static final int[] TitleBar = {R.attr.titleBarBackground, R.attr.titleBarStatusBarOffset};

    /**
     * 0: position (integer), 1: buttonStyle (integer 0..2).
     */
    public static final int[] BottomButton = {R.attr.bottomButtonPosition, R.attr.bottomButtonStyle};

    /**
     * 0: maxHeight (dimension).
     */
    public static final int[] MaxHeightRecyclerView = {R.attr.recyclerMaxHeight};

    /**
     * 0: aspectRatio (float, width / height).
     */
    public static final int[] FixedAspectRatioRelativeLayout = {R.attr.aspectRatio};

    /**
     * There are no instances; only the static arrays are used.
     */
    private StyleAttrs() {
    }
}
