/*
 * A ListenerRegistry listener type constructed from a WebView.
 */
package app.device;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class WebViewHolder implements ListenerRegistry.Listener {

    public WebViewHolder(WebView webView) {

        new WeakReference<>(webView);
    }
}
