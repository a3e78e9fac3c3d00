// Stand-in for the DrariRo long-connection SDK (not served): the SDK's process-wide context and app info.
package com.mi.drariro.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.mi.drariro.sdk.data.ClientAppInfo;

public final class Global {
    private static volatile Context sContext;
    private static volatile ClientAppInfo sAppInfo;
    private static volatile long sInitAt;

    private Global() {
    }

    /**
     * Keeps the application context and the app info. A later call replaces both.
     */
    public static void init(Context context, ClientAppInfo appInfo) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppInfo = appInfo;
        sInitAt = SystemClock.elapsedRealtime();
    }

    public static Context getContext() {
        return sContext;
    }

    public static ClientAppInfo getClientAppInfo() {
        return sAppInfo;
    }

    /**
     * Milliseconds since init, or 0 before it.
     */
    public static long elapsedSinceInit() {
        return sInitAt == 0 ? 0 : SystemClock.elapsedRealtime() - sInitAt;
    }

    /**
     * Registers on the context given to init; returns null (nothing registered) before init.
     */
    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Context context = sContext;
        return context == null ? null : context.registerReceiver(receiver, filter);
    }

    /**
     * The context's system service, or null before init.
     */
    public static Object getSystemService(String name) {
        Context context = sContext;
        return context == null ? null : context.getSystemService(name);
    }
}
