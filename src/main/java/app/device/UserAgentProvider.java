/*
 * Exposes the device user agent to a WebView under the key "NativeUserAgent", Base64-encoded. An
 * empty or null agent returns null instead.
 */
package app.device;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import app.settings.DeviceInfo;

public class UserAgentProvider extends WebViewValueProvider {
    @Override
    public String getKey() {
        return "NativeUserAgent";
    }

    @Override
    public String getValue() {
        String userAgent = DeviceInfo.getUserAgent();

        if (TextUtils.isEmpty(userAgent)) {
            return null;
        }

        // getBytes uses the default charset, and flag 2 (NO_WRAP) keeps the encoded output on one
        // line.
        return Base64.encodeToString(userAgent.getBytes(), 2);
    }

    public void bindWebView(WebView webView) {
        super.setupWebView(webView);
    }
}
