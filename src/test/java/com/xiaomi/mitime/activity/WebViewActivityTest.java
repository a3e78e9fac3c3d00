/*
 * Tests WebViewActivity with no backend. Each test builds the activity from an intent carrying
 * extra_url and reads the result back through the WebView shadow, the finishing flag or the
 * window's decor background. The night-mode test sets the UiModeManager before building the
 * activity, then compares the decor background with the windowBackground color resolved from the
 * dark theme style.
 */
package com.xiaomi.mitime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;

import com.xiaomi.mitime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J25: the web page screen loads the given address with JavaScript on, and Back closes it; in night
 * mode it opens with the dark theme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        CallUiFixture.install();
    }

    @Test
    public void loadsTheAddressAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("extra_url", "https://example.org/privacy.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // The WebView shadow records the last URL passed to loadUrl.
        assertEquals("https://example.org/privacy.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nightModeOpensThePageDark() {
        ((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setNightMode(UiModeManager.MODE_NIGHT_YES);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("extra_url", "https://example.org/privacy.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // The expected color is resolved from the dark style's windowBackground attribute, so the
        // test follows the resources instead of a hard-coded color.
        TypedArray dark = activity.obtainStyledAttributes(R.style.AppTheme_NoActionBar_Dark, new int[]{android.R.attr.windowBackground});
        // If the attribute has no color, this yields 0, which is the default passed.
        int darkBackground = dark.getColor(0, 0);
        dark.recycle();
        // The cast holds only if the decor background is a plain ColorDrawable.
        assertEquals(darkBackground, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
    }
}
