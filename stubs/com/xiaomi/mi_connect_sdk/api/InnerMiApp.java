// Stand-in for the MiConnect SDK's internal app handle (SDK not served): the part MiConnect.delApp
// uses to release an app.
package com.xiaomi.mi_connect_sdk.api;

public interface InnerMiApp {

    void destroy(int appLayerId);
}
