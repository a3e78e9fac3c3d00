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

import e.b.k.a_2;
import e.b.k.l;

import f.h.b.e_2;

import java.util.HashMap;

public final class SnsAuthActivity extends l {
    public final AccountLoader loginHelper = new AccountLoader();
    public WebView webView;
    public HashMap _$_findViewCache;

    @Override
    public void onBackPressed() {
        WebView web_view = webView;
        if (web_view != null) {
            if (web_view.canGoBack()) {
                web_view.goBack();
            } else {
                ActivityStackHelper.handleBackPressed();
            }
        } else {
            e_2.b("mWebView");
            throw null;
        }
    }

    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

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
        this.a((Toolbar) this.findViewById(IdRes.toolbar));
        a_2 actionBar = this.o();
        if (actionBar == null) {
            e_2.a();
            throw null;
        } else {
            actionBar.c(true);
            actionBar = this.o();
            if (actionBar == null) {
                e_2.a();
                throw null;
            } else {
                actionBar.d(true);
                actionBar = this.o();
                if (actionBar == null) {
                    e_2.a();
                    throw null;
                } else {
                    actionBar.e(false);
                    TextView close_btn = (TextView) this.findCachedView(IdRes.close_btn);
                    e_2.a(close_btn, "close_btn");
                    close_btn.setVisibility(View.VISIBLE);
                    ((TextView) this.findCachedView(IdRes.close_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            SnsAuthActivity.this.finish();
                        }
                    });
                    webView = new SnsWebViewClient(this) {

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            loginHelper.load();
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (url == null) {
                                e_2.a("url");
                                throw null;
                            } else {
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
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                    WebView webView = this.webView;
                    if (webView != null) {
                        webView.setLayoutParams(layoutParams);
                        RelativeLayout webView_container = (RelativeLayout) this.findCachedView(IdRes.webview_container);
                        webView_container.addView(this.webView);
                        loginHelper.bind(this);
                        webView.loadUrl(this.getIntent().getStringExtra("url"));
                    } else {
                        e_2.b("mWebView");
                        throw null;
                    }
                }
            }
        }
    }

}
