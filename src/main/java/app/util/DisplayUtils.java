/*
 * Holds screen measurements in static fields that are filled once, when the class loads.
 * Navigation and status bar heights come from reflection on the platform's internal dimen class;
 * screen sides and density come from the app's display metrics. The initial values stay whenever a
 * lookup fails or the metrics are null. The methods derive a content height from two global
 * settings, read a notch system property and convert dp to px with the stored density.
 */
package app.util;

import app.log.Logger;

import android.provider.Settings;
import android.util.DisplayMetrics;

import com.xiaomi.mitime.App;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DisplayUtils {
    private static final String TAG = "DisplayUtils";
    /**
     * These defaults stay in place if the lookups below fail; navigationBarHeight starts at 0.
     */
    public static float density = 3;
    public static int statusBarHeight = 72;
    public static int navigationBarHeight;
    public static int screenLongSide = 1920;
    public static int screenShortSide = 1080;
    /**
     * Screen width in the app's portrait layout, i.e. the short side.
     */
    public static int screenWidth = 1080;

    static {
        try {
            // The internal dimen field holds a resource id, which is then resolved to pixels
            // through the app's resources; any exception keeps the earlier value.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("navigation_bar_height");
            int x = (Integer) field.get(obj);
            navigationBarHeight = App.getAppContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(obj);
            statusBarHeight = App.getAppContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DisplayMetrics displayMetrics = App.getAppContext().getResources().getDisplayMetrics();
        if (displayMetrics != null) {
            // Sides are taken regardless of orientation, so 1080 x 1920 and 1920 x 1080 both give
            // 1920 and 1080.
            screenLongSide = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
            screenShortSide = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
            // screenWidth is always the short side, whatever the current orientation.
            screenWidth = screenShortSide;
            density = displayMetrics.density;
            int densityDpi = displayMetrics.densityDpi;

        }
    }

    /**
     * Starts from the long side, adds the navigation bar when force_fsg_nav_bar is nonzero and
     * subtracts the status bar when force_black is 1. With only force_black set, this gives 1920 -
     * 72 = 1848; a missing setting reads as 0.
     */
    public static int getContentHeight() {
        boolean isForceFsgNavBar = Settings.Global.getInt(App.getAppContext().getContentResolver(), "force_fsg_nav_bar", 0) != 0;
        boolean isForceBlack = isForceBlack();

        if (isForceFsgNavBar) {
            if (isForceBlack) {
                return screenLongSide + navigationBarHeight - statusBarHeight;
            } else {
                return screenLongSide + navigationBarHeight;
            }
        } else {
            if (isForceBlack) {
                return screenLongSide - statusBarHeight;
            } else {

                return screenLongSide;
            }
        }
    }

    public static boolean isNotchPhone() {
        int ret = 0;
        try {
            // Calls the hidden SystemProperties.getInt through reflection with that key and a
            // default of 0. On failure ret stays 0, so only a value of exactly 1 counts as a
            // notch.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = "ro.miui.notch";
            valueArgs[1] = 0;
            Method method = SystemProperties.getMethod("getInt", typeArgs);
            ret = (int) method.invoke(null, valueArgs);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        Logger.logDebug(TAG, "isNotchPhone ret=" + ret);
        return ret == 1;
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel with the density captured at class load; 16 dp at density 3
        // gives 48.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPxOneThird(float px) {
        // Divides by 3 before converting; 48 becomes 16 dp, which is 48 px at density 3.
        return dpToPx(px / 3);
    }

    public static boolean isForceBlack() {
        // Only a value of exactly 1 counts; a missing setting reads as 0.
        return Settings.Global.getInt(App.getAppContext().getContentResolver(), "force_black", 0) == 1;
    }
}
