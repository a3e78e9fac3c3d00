/*
 * Shows a server page as a sign-in step. withUrl stores the page address as the url argument.
 * onCreateView builds the web view through createWebView, which subclasses override, fills the
 * container with it, and loads that url.
 */
package app.account.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.account.passport.ui.R;

/**
 * A step that is a page of the account server (register, forgotten password, a notice).
 */
public class WebViewAuthStep extends AuthStep {
    public static final Companion Companion = new Companion();

    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passport_fragment_webview, container, false);
        webView = createWebView();
        ((FrameLayout) view.findViewById(R.id.passport_webview_container)).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // requireArguments throws when the step was made without withUrl.
        webView.loadUrl(requireArguments().getString("url"));
        return view;
    }

    protected WebView createWebView() {
        return new SnsWebViewClient(requireContext());
    }

    @Override
    public void onDestroyView() {
        // Drops the reference together with the view, so the field never points at a page of a
        // destroyed layout.
        webView = null;
        super.onDestroyView();
    }

    public static final class Companion {
        public AuthStep create(String url) {
            return withUrl(new WebViewAuthStep(), url);
        }
    }

    /**
     * Shared by Companion and by subclass factories, so every step gets its url the same way.
     */
    static AuthStep withUrl(WebViewAuthStep step, String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        step.setArguments(args);
        return step;
    }
}
