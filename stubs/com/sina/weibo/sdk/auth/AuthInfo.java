// Stand-in for the Weibo SDK's AuthInfo (Sina's sign-in SDK, not served): the app's key, redirect address and scope.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public final String appKey;
    public final String redirectUri;
    public final String scope;

    public AuthInfo(Context context, String appKey, String redirectUri, String scope) {
        this.appKey = appKey;
        this.redirectUri = redirectUri;
        this.scope = scope;
    }
}
