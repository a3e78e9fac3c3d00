/*
 * Builds RelativeLayout params for a set of views. The first entry fills the parent; each further
 * entry is a fixed box at the top right, below the status bar. The box is 87 dp wide by 154 dp
 * high, and the two sizes are swapped on a television or in landscape.
 */
package app.ui.dialog;

import app.call.AppRuntime;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

import com.xiaomi.mitime.App;

import app.util.DisplayUtils;

import java.util.ArrayList;

public class LayoutParamsUtils {

    /**
     * These sizes are computed once at class load with the app density; topMargin and topPadding
     * also depend on DisplayUtils' status bar height.
     */
    public static final int itemWidth = dpToPx(87);
    public static final int itemHeight = dpToPx(154);
    public static final int topMargin = DisplayUtils.statusBarHeight + DisplayUtils.dpToPx(16);
    public static final int topPadding = DisplayUtils.statusBarHeight + DisplayUtils.dpToPx(8);
    public static final int rightMargin = dpToPx(12);


    public static ArrayList createLayoutParams(
            Context context, int screenWidth, int count) {
        // For count >= 1 the list holds count entries: one full-size entry plus count - 1 boxes.
        // For count 0 or less, only the full-size entry is returned.
        ArrayList list = new ArrayList();
        list.add(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Television detection uses the AppRuntime context, while orientation comes from the
        // context passed in.
        final PackageManager pm = AppRuntime.getInstance().context.getPackageManager();

        boolean isTelevison = pm.hasSystemFeature(PackageManager.FEATURE_TELEVISION);
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        RelativeLayout.LayoutParams layoutParams;
        if (isTelevison || isLandscape) {
            for (int i = 0; i < count - 1; ++i) {
                layoutParams = new RelativeLayout.LayoutParams(itemHeight, itemWidth);

                // Here the box width is itemHeight, so that value is what gets subtracted. Every
                // box gets the same margins, so they all sit at one spot.
                layoutParams.leftMargin = screenWidth - rightMargin - itemHeight;
                layoutParams.topMargin = topMargin;

                list.add(layoutParams);
            }
        } else {
            for (int i = 0; i < count - 1; ++i) {
                layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);

                // Right-aligns the box rightMargin px from the edge; for example, screenWidth 1080
                // at density 3 gives 1080 - 36 - 261 = 783.
                layoutParams.leftMargin = screenWidth - rightMargin - itemWidth;
                layoutParams.topMargin = topMargin;

                list.add(layoutParams);
            }
        }

        return list;
    }

    public static int dpToPx(float dp) {

        float density = App.getAppContext().getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncation rounds positive values to the nearest pixel; 87 dp at
        // density 3 gives 261.
        return (int) (dp * density + 0.5f);
    }


}
