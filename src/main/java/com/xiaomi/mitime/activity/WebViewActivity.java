/*
 * Shows the URL passed in "extra_url" in an in-app WebView with JavaScript enabled. It switches to
 * a dark theme when system night mode is on. The WebView is kept in step with the activity: it is
 * paused and resumed with the screen and destroyed in onDestroy. The soft keyboard is hidden when
 * leaving and 150 ms after returning.
 */
package com.xiaomi.mitime.activity;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;
import app.util.KeyboardHider;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.view.BackTitleBar;

import app.log.Logger;
import app.executor.ExecutorHolder;

public class WebViewActivity extends BaseActivity {
    public BackTitleBar titleBar;
    public WebView webView;
    public String url;

    @Override
    public void onBackPressed() {
        // Finishes directly, so back never steps through the WebView's own page history;
        // BackPressHelper.onBack runs first.
        BackPressHelper.onBack();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only if an input method is active, logging whether the hide
        // succeeded.
        if (imm.isActive()) {
            boolean isHide = imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            Logger.error("KeyboardUtils", "isHide=" + isHide);
        }

        webView.onPause();
        // pauseTimers applies to every WebView in the process, so it is paired with resumeTimers
        // in onResume.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder token = getWindow().getDecorView().getWindowToken();
        Runnable runnable = new KeyboardHider(imm, token);
        // Hiding is posted 150 ms later rather than run immediately.
        ExecutorHolder.postDelayed(runnable, 150L);
        webView.resumeTimers();
        webView.onResume();
    }

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("extra_url", url);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("extra_url");
        // finish() only schedules the close; the rest of onCreate still runs with the empty value.
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        UiModeManager uiModeManager = (UiModeManager)getSystemService(Context.UI_MODE_SERVICE);
        int mode = uiModeManager.getNightMode();
        // setTheme must come before setContentView so the dark style applies to the inflated
        // views.
        if (mode == UiModeManager.MODE_NIGHT_YES) {
            Logger.debug("WebViewActivity", "set dark mode");
            setTheme(R.style.AppTheme_NoActionBar_Dark);
        }
        setContentView(R.layout.activity_webview);
        titleBar = findViewById(R.id.title_bar);
        titleBar.getBackBtn().setOnClickListener(v -> WebViewActivity.this.onBackPressed());
        titleBar.init();
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears cache and history, then destroys the view and drops the reference, so no later
        // callback can use a destroyed WebView.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
