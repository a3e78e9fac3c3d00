/*
 * Subclasses supply a key and a value; setupWebView registers a bridge under that key, and each
 * read from JavaScript calls back into getValue, so the page sees the current value rather than
 * one captured at setup.
 */
package app.device;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * A named value a web page can read: setupWebView exposes it to the page's JavaScript as
 * window[getKey()].getValue().
 */
public abstract class WebViewValueProvider {
    public abstract String getKey();

    public abstract String getValue();

    public void setupWebView(WebView webView) {
        webView.addJavascriptInterface(new ValueBridge(this), getKey());
    }

    public static final class ValueBridge {
        public final WebViewValueProvider provider;

        public ValueBridge(WebViewValueProvider provider) {
            this.provider = provider;
        }

        @JavascriptInterface
        public String getValue() {
            return provider.getValue();
        }
    }
}
