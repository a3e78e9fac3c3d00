// Stand-in for the QQ SDK's Tencent entry point (Tencent's sign-in SDK, not served). A sign-in opens the QQ app for
// a result (request code 11101) when QQ is installed; without it nothing opens and login answers -1.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent qq = activity.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE);
        if (qq == null) {
            return -1;
        }
        qq.putExtra("app_id", appId);
        qq.putExtra("scope", scope);
        activity.startActivityForResult(qq, REQUEST_LOGIN);
        return 0;
    }

    /** True when the result is the answer to a QQ sign-in. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // The QQ SDK also reads the result data and reports it to the listener; this stub only
        // compares the request code and ignores the other arguments.
        return requestCode == REQUEST_LOGIN;
    }
}
