/*
 * Styles an activity's status bar: applyStatusBarStyle first lets the window extend into the
 * display cutout, then either makes the bar transparent with content laid out beneath it or, when
 * dark mode is requested, picks a way to get dark icons and applies it. The way is kept in
 * statusBarMode: 1 sets window extra flags through reflection when CommonUtils.isMiui, 3 uses
 * system UI visibility from API 23, and 2 sets hidden layout-param flags. Reflection failures are
 * swallowed, leaving the window as it was.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.xiaomi.mitime.R;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarHelper {

    public Activity activity;
    /**
     * -1 means no mode chosen; applyStatusBarStyle assigns only 1 or 3, so 2 takes effect only if
     * a caller sets the field to it.
     */
    public int statusBarMode = -1;
    public boolean darkMode = false;

    public StatusBarHelper(Activity activity, boolean backDarkModeOn) {
        this.activity = activity;
        this.darkMode = backDarkModeOn;
    }

    @TargetApi(19)
    public void applyStatusBarStyle() {
        setCutoutMode(true);
        boolean requestDarkSuccess = false;
        if (darkMode) {
            if (CommonUtils.isMiui) {
                statusBarMode = 1;
                requestDarkSuccess = true;
            } else if (Build.VERSION.SDK_INT >= 23) {
                statusBarMode = 3;
                requestDarkSuccess = true;
            }

            // Dark mode below API 23 without isMiui: no icon darkening applies here, so the bar
            // gets the opaque R.color.color_black colour instead; ratio 0 keeps the RGB channels
            // and forces full alpha.
            if (!requestDarkSuccess) {
                int statusBarColor = ContextCompat.getColor(activity, R.color.color_black);
                setCutoutMode(true);
                int version = Build.VERSION.SDK_INT;
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int drakendColor = darkenColor(statusBarColor, 0);
                window.setStatusBarColor(drakendColor);

                requestDarkSuccess = true;
            }
        }
        // Reached when dark mode is off: the bar is transparent and the layout flags let content
        // draw behind it.
        if (!requestDarkSuccess) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // In dark mode the transparent setup above is skipped, so modes 1 and 3 change only the
        // icons, not the bar colour.
        if (darkMode && statusBarMode != -1) {
            if (statusBarMode == 1) {
                setMIUIStatusBarDarkMode(activity);
            } else if (statusBarMode == 2) {
                setMeizuStatusBarDarkIcon(activity);
            } else if (statusBarMode == 3) {
                activity.getWindow().getDecorView().setSystemUiVisibility(9216);
            }
        }


    }

    // Dark status bar icons through MIUI's hidden window extra flags
    private void setMIUIStatusBarDarkMode(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The flag comes from a static field, so the object passed to getInt is ignored;
                // setExtraFlags gets it as both value and mask, which sets just that bit.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                if (Build.VERSION.SDK_INT >= 23) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(9216);
                }
            } catch (Exception e) {

            }
        }
    }

    // Dark status bar icons through Meizu's hidden layout params flags
    private void setMeizuStatusBarDarkIcon(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // ORs the hidden flag into the existing flags so other bits survive; setAttributes
                // pushes the changed params back to the window.
                meizuFlags.setInt(params, darkFlag.getInt(null) | meizuFlags.getInt(params));
                window.setAttributes(params);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Scales each RGB channel by 1 − ratio/255 with rounding and returns an opaque colour,
     * dropping the input alpha. Ratio 51 gives a factor of 0.8, so red 200 becomes 160; ratio 0
     * keeps the channels. Channels stay within 0–255 only for ratio in 0–255.
     */
    public final int darkenColor(int color, int ratio) {
        float ratio2 = 1.0f - (ratio / 255.0f);
        int alpha = 0xff;
        int red = (int) ((((color >> 16) & 255) * ratio2) + 0.5d);
        int green = (int) ((((color >> 8) & 255) * ratio2) + 0.5d);
        int blue = (int) (((color & 255) * ratio2) + 0.5d);
        return (blue << 0) | (alpha << 24) | (red << 16) | (green << 8);
    }

    /**
     * From API 28 the choice goes into layoutInDisplayCutoutMode and setAttributes applies the
     * edited params; below that, only isMiui devices on API 26 or later with a notch get extra
     * window flags by reflection, and other windows are left unchanged.
     */
    public void setCutoutMode(boolean directMode) {
        if (Build.VERSION.SDK_INT >= 28) {

            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            if (directMode) {
                params.layoutInDisplayCutoutMode = 1;
            } else {
                params.layoutInDisplayCutoutMode = 2;
            }
            activity.getWindow().setAttributes(params);
        } else {
            if (CommonUtils.isMiui && Build.VERSION.SDK_INT >= 26 && DisplayUtils.isNotchPhone()) {
                try {
                    Method clearMethod = Window.class.getMethod("clearExtraFlags", new Class[]{Integer.TYPE});
                    Method addMethod = Window.class.getMethod("addExtraFlags", new Class[]{Integer.TYPE});
                    // Direct mode only adds flags; the other mode clears two and adds one.
                    if (directMode) {
                        addMethod.invoke(activity.getWindow(), 256 | 512);
                    } else {
                        clearMethod.invoke(activity.getWindow(), 1024 | 512);
                        addMethod.invoke(activity.getWindow(), 256);
                    }

                } catch (Exception e) {

                }
            }
        }
    }


}
