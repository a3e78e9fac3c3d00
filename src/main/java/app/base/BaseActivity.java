/*
 * Base activity that logs each lifecycle callback, drives every component in lifecycleComponents
 * through start, resume, pause, stop and destroy, and registers with the default EventBus when a
 * subclass asks. On a configuration change it compares the system night mode with App.nightMode
 * and recreates itself when they differ. Each setContentView builds a new StatusBarHelper after
 * the layout is set. Once a preference is set, onStop posts a HomeKeyEvent when the app has left
 * the foreground and the screen is not locked.
 */
package app.base;

import app.log.Logger;
import app.prefs.Preferences;
import app.rxutil.PlaybackControl;
import app.util.CommonUtils;
import app.util.StatusBarHelper;

import android.app.KeyguardManager;
import android.app.UiModeManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;

import com.xiaomi.mitime.App;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类，封装了statusBar改变的逻辑，封装了EventBus订阅和取消订阅逻辑
 */

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Built once per instance from the runtime class name and identity hash, so log lines from two
     * instances of one activity can be told apart.
     */
    public final String tag = getSimpleClassName() + "@" + hashCode();

    /**
     * True only between onResume and onPause.
     */
    public boolean resumed = false;

    /**
     * Static, so it is shared by every activity: any onResume sets it, and onStop clears it when
     * the app is judged to be in the background.
     */
    public static boolean appForeground;

    /**
     * status bar及其背景！！！
     */
    public StatusBarHelper delegate;

    /**
     * The set holds each component at most once; it is emptied in onDestroy after every component
     * is destroyed.
     */
    public Set<PlaybackControl> lifecycleComponents =
            Collections.synchronizedSet(new HashSet<PlaybackControl>());

    public StatusBarHelper getStatusBarHelper() {
        return delegate;
    }

    public String getSimpleClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Subclasses return true to be registered in onCreate.
     */
    public boolean shouldRegisterEventBus() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        int mode = uiModeManager.getNightMode();

        Logger.e(tag, "onConfigurationChanged mode : " + mode);
        // App.nightMode keeps the last mode seen; it is updated before recreate so later changes
        // compare against the new mode.
        if (App.nightMode != mode) {
            Logger.e(tag, "onConfigurationChanged recreate");
            App.nightMode = mode;
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Drops the saved fragment state under this key before super.onCreate, so no fragments are
        // restored from the bundle.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }

        Logger.e(tag, "onCreate");

        if (shouldRegisterEventBus()) {
            // EventBus throws when one subscriber registers twice, hence the check; registration
            // happens before super.onCreate.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {

        Logger.e(tag, "onDestroy");

        super.onDestroy();

        // Unregisters whether or not shouldRegisterEventBus is true, so subscribers registered
        // elsewhere are released too.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        for (PlaybackControl playbackControl : lifecycleComponents) {
            playbackControl.destroy();
        }
        lifecycleComponents.clear();
    }

    @Override
    public void onPause() {

        Logger.e(tag, "onPause");

        super.onPause();
        resumed = false;
        for (PlaybackControl playbackControl : lifecycleComponents) {
            playbackControl.pause();
        }
    }

    @Override
    public void onResume() {

        Logger.e(tag, "onResume");

        super.onResume();
        resumed = true;
        appForeground = true;
        for (PlaybackControl playbackControl : lifecycleComponents) {
            playbackControl.resume();
        }
    }

    @Override
    public void onStart() {

        Logger.e(tag, "onStart");

        super.onStart();

        for (PlaybackControl playbackControl : lifecycleComponents) {
            playbackControl.start();
        }
    }

    @Override
    public void onStop() {

        Logger.e(tag, "onStop");

        super.onStop();

        for (PlaybackControl playbackControl : lifecycleComponents) {
            playbackControl.stop();
        }

        // The home-key detection below runs only once this preference is true.
        if (!Preferences.getBoolean("pref_key_privacy_once_new", false)) {
            return;
        }

        // Enters when the process is not in the foreground or a previous onStop already cleared
        // the flag.
        if (!CommonUtils.isAppForeground(App.getAppContext()) || !appForeground) {
            Logger.i(tag, "onStop appForeground is false");
            appForeground = false;
            // 判断是亮屏或者锁屏 非HomeKey
            KeyguardManager km =
                    (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            boolean keyguardFlag = km.inKeyguardRestrictedInputMode();
            // A locked screen also stops the activity; posting only when not locked keeps that
            // case from counting as a home-key press.
            if (!keyguardFlag) {
                Logger.i(tag, "onStop post HomeKeyEvent");
                EventBus.getDefault().post(new HomeKeyEvent());
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        }
        // Runs after the layout is set, replacing any previous helper.
        initDelegate();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        }
        initDelegate();
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);

    }

    /**
     * Subclasses return false to build the helper disabled.
     */
    public boolean isDelegateEnabled() {
        return true;
    }

    public void initDelegate() {
        delegate = new StatusBarHelper(this, isDelegateEnabled());
        delegate.applyStatusBarStyle();
    }

}
