package com.xiaomi.mi_connect_sdk.api;

import android.content.Context;

/**
 * The entrance class of MiConnect app layer API.
 */
public class MiConnect {
    public static final String TAG = "MiConnect";

    /**
     * Creates MiApp client app api instance.
     * <p>You need to get the corresponding instance in your app, to operate the MiConnect rest api for the
     * specific client app.</p>
     *
     * @param context The android context.
     * @param miAppCallback The MC callback instance. You need to implement the class extend from {@link MiAppCallback},
     *                      the MiConnect will call back the event via this callback instance.
     * @param appLayerId The MiApp layerId, which can help to differentiate multiple MiConnect instance.
     *
     * @return The MiApp object, to operate MiConnect api for this MiApp client.
     */
    public static MiApp newApp(Context context, MiAppCallback miAppCallback, int appLayerId) {
        // Each call builds a new DefaultMiApp and nothing is cached, so two calls give two
        // separate instances.
        DefaultMiApp defaultMiApp = new DefaultMiApp(context, miAppCallback, appLayerId);
        return defaultMiApp;
    }

    /**
     * Del MiApp client app instance.
     * <p>You need to del the corresponding instance if you do not use the instance.</p>
     *
     * @param miApp The client {@link MiApp} api instance, which will be destroyed.
     * @param appLayerId The client {@link MiApp} layerId.
     */
    public static void delApp(MiApp miApp, int appLayerId) {

        // miApp must be an InnerMiApp, or the cast throws ClassCastException. A null gets past the
        // cast and then throws NullPointerException on destroy.
        InnerMiApp innerMiApp = (InnerMiApp) miApp;
        innerMiApp.destroy(appLayerId);
    }
}
