/*
 * A WebView with JavaScript turned on that routes its page events to LoginWebViewClient and offers
 * hooks for subclasses to override. By default every address loads in the page, and finished pages
 * and login requests are ignored.
 */
package app.account.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/**
 * The web view of an SNS sign-in page. It handles its own page events through LoginWebViewClient; a
 * subclass decides which addresses it takes over.
 */
public class SnsWebViewClient extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public SnsWebViewClient(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new LoginWebViewClient(this));
    }

    /** False lets the page load the address itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    /** A sign-in request from the page (auto-login); this page does not take them. */
    public void onReceivedLoginRequest(String realm, String args) {
    }
}
