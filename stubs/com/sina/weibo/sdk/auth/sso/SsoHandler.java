// Stand-in for the Weibo SDK's SsoHandler (Sina's sign-in SDK, not served). authorize opens the Weibo app for a
// result (request code 32973) when Weibo is installed; without it nothing opens.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    public static final int REQUEST_SSO = 32973;
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        Intent weibo = activity.getPackageManager().getLaunchIntentForPackage(WEIBO_PACKAGE);
        // Without the Weibo app this stub opens nothing, while the Weibo SDK's authorize falls
        // back to a web sign-in page.
        if (weibo == null) {
            return;
        }
        AuthInfo info = WbSdk.getAuthInfo();
        if (info != null) {
            weibo.putExtra("appKey", info.appKey);
            weibo.putExtra("redirectUri", info.redirectUri);
            weibo.putExtra("scope", info.scope);
        }
        activity.startActivityForResult(weibo, REQUEST_SSO);
    }

    /** Takes the Weibo app's answer; WbAuthListener declares nothing to hand it to. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
