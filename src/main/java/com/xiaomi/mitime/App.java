/*
 * Sets up the process at startup. It configures XLog once, fills the shared AppRuntime singleton,
 * and initializes the drariro SDK with server and client details; outside the :drariroSvc process
 * it also registers packet handlers and an I/O executor. It then runs the one-time base init,
 * stores call defaults in AppRuntime, and installs activity lifecycle callbacks. Those callbacks
 * keep static counters and a weak reference to MakeCallActivity, exposed through getMainActivity
 * and BaseActivity.appForeground.
 */
package com.xiaomi.mitime;

import app.base.BaseActivity;
import app.executor.ExecutorHolder;
import app.mitime.base.init.BaseInitTask;
import app.manager.InitManager;
import app.mitime.base.log.FileLogFormatter;
import app.mitime.base.log.FileNameCreator;
import app.mitime.base.log.FileSizeLimiter;
import app.mitime.base.log.LogFormatter;
import app.mitime.base.log.LogInterceptor;
import app.log.Logger;
import app.util.CommonUtils;
import app.call.AppRuntime;
import app.call.model.CallConfig;
import app.call.model.CallSettings;
import app.drariro.adapter.DrariroAdapter;
import common.milink.client.core.adapter.listener.PacketDispatchListener;
import app.room.status.SignalHandler;
import app.util.FileUtils;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.formatter.message.throwable.DefaultThrowableFormatter;
import com.elvishew.xlog.interceptor.BlacklistTagsFilterInterceptor;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.mi.drariro.sdk.base.Global;
import com.mi.drariro.sdk.config.IIpInfoManager;
import com.mi.drariro.sdk.data.ClientAppInfo;
import com.mi.drariro.sdk.session.common.ServerProfile;
import com.xiaomi.mitime.activity.MakeCallActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class App extends Application {

    private static final String TAG = "Application";

    /**
     * Updated only by the lifecycle callbacks below: alive counts created minus destroyed
     * activities, foreground counts started minus stopped ones.
     */
    public static volatile int aliveActivityCount = 0;
    public static volatile int foregroundActivityCount = 0;

    /**
     * Set at the start of onCreate; getAppContext dereferences it, so calling that earlier throws
     * NullPointerException.
     */
    public static App instance;

    /**
     * -1 until onCreate stores the UiModeManager night mode; this class reads it once and never
     * refreshes it.
     */
    public static int nightMode = -1;

    public static Handler mainHandler;

    public static WeakReference<Activity> mainActivityRef = null;

    public boolean isDebug = false;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A failure here is only printed, and startup continues.
            JLibrary.InitEntry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        instance = this;
        // Skips XLog setup when Logger.sInitialized is already true. The flag is set after the
        // block either way, so a later pass in the same process keeps the first configuration.
        if (!Logger.sInitialized) {
            // XLog setup: console printer plus a size-limited file printer
            int logLevel = CommonUtils.isUserFlagOn() ? Integer.MIN_VALUE : 4;
            // Integer.MIN_VALUE lets every level through when the user flag is on, since XLog
            // drops messages below the configured level.
            LogConfiguration.Builder configBuilder = new LogConfiguration.Builder();
            configBuilder.logLevel(logLevel);
            configBuilder.tag("MITIME_LOG");
            configBuilder.throwableFormatter(new DefaultThrowableFormatter());
            configBuilder.threadFormatter(new LogFormatter());
            // Interceptors are added in this order, so messages under the three blacklisted tags
            // are dropped before LogInterceptor sees them.
            BlacklistTagsFilterInterceptor blacklistInterceptor = new BlacklistTagsFilterInterceptor("blacklist1", "blacklist2", "blacklist3");
            configBuilder.addInterceptor(blacklistInterceptor);
            LogInterceptor logInterceptor = new LogInterceptor();
            configBuilder.addInterceptor(logInterceptor);
            // build() gives each field not set above a library default.
            LogConfiguration logConfig = configBuilder.build();
            AndroidPrinter consolePrinter = new AndroidPrinter();
            // getAppContext works here only because instance was set above.
            // getExternalFilesDir(null) returns null when shared storage is unavailable, and the
            // chained getAbsolutePath then throws.
            FilePrinter.Builder fileBuilder = new FilePrinter.Builder(
                    getAppContext().getExternalFilesDir(null).getAbsolutePath() + "/log/");
            fileBuilder.fileNameGenerator(new FileNameCreator());
            // 52428800 is 50 × 1024 × 1024.
            fileBuilder.backupStrategy(new FileSizeLimiter(52428800L));
            FileLogFormatter fileLogFormatter = new FileLogFormatter();
            fileBuilder.logFlattener(fileLogFormatter);
            // Each message goes to logcat first, then to the file printer.
            Printer[] printers = {consolePrinter, fileBuilder.build()};
            // A second initialization is only reported. The configuration and printers are
            // replaced either way.
            XLog.init(logConfig, printers);
        }
        Logger.sInitialized = true;
        Logger.info(TAG, "onCreate version : 1.2.39");

        // context and appId are set here because Global.init below reads both back through
        // AppRuntime.getInstance().
        AppRuntime runtime = AppRuntime.getInstance();
        runtime.context = instance;
        runtime.appId = 10018;
        Log.d("InitManager", "init Base called");
        // Application.onCreate runs in every process of the app, including the :drariroSvc one. The
        // process name decides which setup below applies.
        String processName;
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        } else {
            processName = "";
            // Before API 28 there is no public getter, so ActivityThread.currentProcessName is
            // called by reflection. Any failure leaves the name empty, which counts as not the
            // drariro process.
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                int sdkInt = Build.VERSION.SDK_INT;
                processName = (String) activityThread.getDeclaredMethod("currentProcessName").invoke(null);
            } catch (Throwable ignored) {}
        }
        // Matches the service process name passed to setServiceProcessName below, which is the
        // package name plus ":drariroSvc". An empty name from the fallback never matches.
        boolean isDrariroProcess = processName.endsWith(":drariroSvc");
        // Four primary server profiles and one backup go into the AppIpConfig handed to
        // Global.init.
        ServerProfile[] profiles = {new ServerProfile("203.0.113.10", 0, 1, 5),
                new ServerProfile("203.0.113.11", 0, 1, 5), new ServerProfile("203.0.113.12", 0, 1, 5),
                new ServerProfile("203.0.113.13", 0, 1, 5)};
        ServerProfile[] backupProfiles = {new ServerProfile("203.0.113.20", 0, 1, 5)};
        IIpInfoManager.AppIpConfig ipConfig = new IIpInfoManager.AppIpConfig("signal-service.example", profiles,
                backupProfiles);
        // Global.init runs in every process, the drariro service process included. The log path is
        // made relative by cutting off the external storage root. For example,
        // "/sdcard/DrariRoLogs/" with root "/sdcard" gives "/DrariRoLogs/". A path shorter than the
        // root throws StringIndexOutOfBoundsException.
        Global.init(AppRuntime.getInstance().getContext(),
                new ClientAppInfo.Builder(AppRuntime.getInstance().appId)
                .setAppName(AppRuntime.getInstance().getContext().getPackageName())
                .setPackageName(AppRuntime.getInstance().getContext().getPackageName()).setReleaseChannel("DEFAULT")
                .setVersionName("0.1.25-r6-SNAPSHOT").setVersionCode(1025).setIPConfig(ipConfig)
                .setLanguageCode(Locale.getDefault().toString())
                .setServiceProcessName(AppRuntime.getInstance().getContext().getPackageName() + ":drariroSvc")
                .setGv("4001000")
                .setLogPath(FileUtils.getExternalPath("DrariRoLogs/")
                .substring(Environment.getExternalStorageDirectory().getAbsolutePath().length())).build());
        // Packet listeners and the I/O executor are set up only outside the drariro service
        // process.
        if (!isDrariroProcess) {
            // Both handlers are registered on the same DrariroAdapter singleton,
            // PacketDispatchListener first and SignalHandler second.
            DrariroAdapter adapter = DrariroAdapter.getInstance();
            PacketDispatchListener packetListener = new PacketDispatchListener();
            adapter.packetListener.registerHandler(packetListener);
            DrariroAdapter signalAdapter = DrariroAdapter.getInstance();
            SignalHandler signalHandler = new SignalHandler();
            signalAdapter.packetListener.registerHandler(signalHandler);
        }
        if (!isDrariroProcess) {
            // One worker thread, created by FileUtils.newIoThread, so tasks on sIoExecutor run one
            // at a time in submission order.
            FileUtils.sIoExecutor = Executors.newSingleThreadExecutor(FileUtils::newIoThread);
        }

        InitManager initManager = InitManager.SingletonHolder.instance;
        // inited keeps the EventBus registration and the base init to once per process.
        // EventBus throws if the same subscriber is registered twice.
        if (!InitManager.inited) {
            Logger.warn("InitManager", "initForCoreProcess");
            EventBus.getDefault().register(InitManager.SingletonHolder.instance);
            InitManager coreInitManager = InitManager.SingletonHolder.instance;
            // ExecutorHolder.init() runs before ExecutorHolder.executor is read. BaseInitTask then
            // runs on that executor rather than inline, and it is skipped if baseInitialized is
            // already set.
            if (!InitManager.baseInitialized) {
                Logger.debug("InitManager", "init Base called");
                ExecutorHolder.init();
                ExecutorHolder.executor.execute(new BaseInitTask());
            }
            // Set only after registration, so a repeated onCreate in this process skips both
            // steps.
            InitManager.inited = true;
        }
        nightMode = ((UiModeManager) getSystemService(Context.UI_MODE_SERVICE)).getNightMode();

        //初始化默认value
        AppRuntime configRuntime = AppRuntime.getInstance();
        CallConfig callConfig = new CallConfig();
        // Both timeouts are 60000 ms, one minute.
        callConfig.inviteTimeoutMs = 60000;
        callConfig.defaultTimeoutMs = 60000;
        callConfig.audioMode = 1;
        callConfig.videoMode = 1;
        // isDebug starts false, so releaseMode is 1; with isDebug true it would be 0.
        callConfig.releaseMode = !this.isDebug ? 1 : 0;
        callConfig.frameRate = 15;
        callConfig.channelCount = 1;
        callConfig.retryCount = 0;
        configRuntime.callConfig = callConfig;
        AppRuntime settingsRuntime = AppRuntime.getInstance();
        CallSettings callSettings = new CallSettings();
        callSettings.persistent = false;
        callSettings.enabled = false;
        settingsRuntime.callSettings = callSettings;
        Logger.debug(TAG, "App() " + android.os.Process.myPid());

        // new Handler() binds to the calling thread's Looper. onCreate runs on the main thread, so
        // mainHandler posts there, and the null check keeps the first handler.
        if (mainHandler == null) {
            mainHandler = new Handler();
        }
        Logger.info(TAG, "onCreate");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                aliveActivityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                foregroundActivityCount++;
                Logger.info(TAG, "onActivityStarted foreground activities count : " + foregroundActivityCount);
                // The flag flips only when the count moves between 0 and 1. For example, A starts
                // (1, foreground true), B starts (2), A stops (1), B stops (0, foreground false).
                if (foregroundActivityCount == 1) {
                    BaseActivity.appForeground = true;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // equals on the class matches MakeCallActivity exactly; a subclass does not count.
                if (activity.getClass().equals(MakeCallActivity.class)) {
                    Logger.debug(TAG, "set main");
                    // A WeakReference lets the activity be garbage collected, so getMainActivity
                    // can return null even while this field is set.
                    mainActivityRef = new WeakReference<>(activity);
                    setMainFlag(true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Mirrors onActivityStarted: the count drops for every activity, and appForeground
                // is cleared only when it reaches 0.
                if (activity.getClass().equals(MakeCallActivity.class)) {
                    setMainFlag(false);
                }
                foregroundActivityCount--;
                Logger.info(TAG, "onActivityStopped foreground activities count : " + foregroundActivityCount);
                if (foregroundActivityCount == 0) {
                    BaseActivity.appForeground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                aliveActivityCount--;
                if (activity.getClass().equals(MakeCallActivity.class)) {
                    Logger.debug(TAG, "set main destroy");
                    // After MakeCallActivity is destroyed, getMainActivity returns null at once
                    // instead of waiting for collection.
                    mainActivityRef = null;
                }
            }
        });
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static boolean setMainFlag(boolean isMainAlive) {
        return isMainAlive;
    }

    public static Activity getMainActivity() {
        // Reading the field once into a local keeps the null check and get() on the same reference
        // if a callback resets mainActivityRef in between.
        WeakReference<Activity> ref = mainActivityRef;
        if (ref == null) {
            return null;
        }
        return ref.get();
    }

    @Override
    public void attachBaseContext(Context base) {
        // Only delegates to Application; nothing else happens before onCreate.
        super.attachBaseContext(base);
    }
}
