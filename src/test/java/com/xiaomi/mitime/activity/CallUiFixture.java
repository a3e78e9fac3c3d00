/*
 * Sets up, without running App.onCreate, the static state that the call screens read: an App over
 * the test's application, handlers on the main looper, the runtime context, the shared executor
 * and fresh session and float-window singletons. Every test's setUp calls install() first, before
 * it builds any activity.
 */
package com.xiaomi.mitime.activity;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import app.call.AppRuntime;
import app.executor.ExecutorHolder;
import app.manager.FloatWindowManager;
import app.manager.SessionState;
import app.util.ToastUtils;

import com.xiaomi.mitime.App;

import java.lang.reflect.Method;

import org.robolectric.RuntimeEnvironment;

/**
 * What App.onCreate leaves for the call screens, without running it: App.instance (an App over the
 * test's application), the main handler, the runtime context, the shared executor, and a fresh call
 * session.
 */
public final class CallUiFixture {

    /**
     * Holds only the static installer and is never created.
     */
    private CallUiFixture() {
    }

    public static App install() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        App app = new App();
        // attachBaseContext is protected on ContextWrapper, so it is called by reflection; without
        // it, the App's Context methods would have no base to delegate to.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, application);
        App.instance = app;
        App.mainHandler = new Handler(Looper.getMainLooper());
        AppRuntime.getInstance().context = application;
        ExecutorHolder.init();
        // New singletons replace those of any earlier test, so no call session or float window
        // carries over.
        SessionState.SingletonHolder.instance = new SessionState();
        FloatWindowManager.SingletonHolder.instance = new FloatWindowManager();
        ToastUtils.handler = new Handler(Looper.getMainLooper());
        // Resets the toast helper's state so every test starts from the same toast conditions.
        ToastUtils.lastMessage = null;
        ToastUtils.canShow = true;
        return app;
    }
}
