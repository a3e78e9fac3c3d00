/*
 * Runs a third-party sign-in page in a web view and returns the authorization code to the caller.
 * onCreate sets up the toolbar and a close button, builds the web view, attaches it to its
 * container, binds the AccountLoader and loads the page named by the url extra. The first URL that
 * carries a code query parameter ends the activity with that code; other URLs get the parent's
 * handling. Back presses step through the web history before closing, and onCreate must have set
 * webView before onBackPressed can use it.
 */
package com.xiaomi.passport.ui.internal;

import app.account.login.SnsWebViewClient;
import app.account.login.AccountLoader;
import app.account.login.ui.IdRes;
import app.account.login.ui.LayoutRes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class SnsAuthActivity extends AppCompatActivity {
    /**
     * Bound to this activity in onCreate and loaded again after every finished page.
     */
    public final AccountLoader loginHelper = new AccountLoader();
    public WebView webView;
    /**
     * Map from view id to the View found for it, created on first use by findCachedView.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onBackPressed() {
        WebView web_view = webView;
        if (web_view != null) {
            if (web_view.canGoBack()) {
                web_view.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            // Reached only if onCreate never assigned webView; this call throws an exception
            // naming mWebView, so the throw after it is not reached.
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
    }

    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // The int id is boxed as the key. A null lookup, whether never cached or stored as null
        // because no view matched, falls through to findViewById again.
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.passport_webview_layout);
        this.setSupportActionBar((Toolbar) this.findViewById(IdRes.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        // setSupportActionBar on the layout's toolbar is expected to provide an action bar; each
        // of these three fetches throws a NullPointerException if it does not.
        if (actionBar == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar = this.getSupportActionBar();
            if (actionBar == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                actionBar.setHomeButtonEnabled(true);
                actionBar = this.getSupportActionBar();
                if (actionBar == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    actionBar.setDisplayShowTitleEnabled(false);
                    TextView close_btn = (TextView) this.findCachedView(IdRes.close_btn);
                    Intrinsics.checkNotNullExpressionValue(close_btn, "close_btn");
                    close_btn.setVisibility(View.VISIBLE);
                    ((TextView) this.findCachedView(IdRes.close_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // Closes without calling setResult, so unlike the code redirect the
                            // caller gets the default cancelled result.
                            SnsAuthActivity.this.finish();
                        }
                    });
                    webView = new SnsWebViewClient(this) {

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // Runs after every page, including intermediate redirects, so load may
                            // be called several times in one sign-in.
                            loginHelper.load();
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (url == null) {
                                Intrinsics.checkNotNullParameter(url, "url");
                                throw null;
                            } else {
                                // For example, a URL ending in ?state=x&code=abc yields abc, which
                                // is returned as the code extra with result -1 (RESULT_OK); a URL
                                // without code gives null and falls back to the parent's handling.
                                String uri = Uri.parse(url).getQueryParameter("code");
                                boolean handled;
                                if (uri != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("code", uri);
                                    SnsAuthActivity.this.setResult(-1, intent);
                                    SnsAuthActivity.this.finish();
                                    handled = true;
                                } else {
                                    handled = super.shouldOverrideUrlLoading(view, url);
                                }

                                return handled;
                            }
                        }
                    };
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    WebView webView = this.webView;
                    if (webView != null) {
                        webView.setLayoutParams(layoutParams);
                        RelativeLayout webView_container = (RelativeLayout) this.findCachedView(IdRes.webview_container);
                        webView_container.addView(this.webView);
                        // The helper is bound before the first page starts loading, so every
                        // onPageFinished call reaches a bound helper.
                        loginHelper.bind(this);
                        webView.loadUrl(this.getIntent().getStringExtra("url"));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                        throw null;
                    }
                }
            }
        }
    }

}
