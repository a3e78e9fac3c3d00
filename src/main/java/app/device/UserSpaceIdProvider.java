/*
 * Supplies the "userSpaceId" key to a WebView, with its value from CommonUtils.getUserSpaceId().
 */
package app.device;

import android.webkit.WebView;

import app.utils.CommonUtils;

public final class UserSpaceIdProvider extends WebViewValueProvider {
    @Override
    public String getKey() {
        return "userSpaceId";
    }

    @Override
    public String getValue() {
        return CommonUtils.getUserSpaceId();
    }

    public void bindWebView(final WebView webView) {
        super.setupWebView(webView);
    }
}
