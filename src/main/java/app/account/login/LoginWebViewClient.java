/*
 * Forwards WebView page events to an SnsWebViewClient, so URL overriding, page-finished handling
 * and login requests are all decided there.
 */
package app.account.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LoginWebViewClient extends WebViewClient {
    public final SnsWebViewClient snsWebView;

    public LoginWebViewClient(SnsWebViewClient webView) {
        // A null delegate is rejected at construction, so later calls can use snsWebView without a
        // null check.
        if (webView == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView, "webView");
            throw null;
        }
        snsWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // A null url throws through the Kotlin check. Otherwise, the delegate's return value
        // decides whether the WebView loads the URL itself.
        if (url == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
            throw null;
        }
        return snsWebView.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        snsWebView.onPageFinished(webView, url);
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
        // Only realm and args are passed on; the account argument is dropped.
        snsWebView.onReceivedLoginRequest(realm, args);
    }
}
