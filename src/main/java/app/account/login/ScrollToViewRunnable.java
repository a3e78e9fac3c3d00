/*
 * Holds a view and a ScrollView; when run, it uses the view's height as the target vertical
 * offset.
 */
package app.account.login;

import android.view.View;
import android.widget.ScrollView;

/**
 * 将 ScrollView 平滑滚动到指定视图的高度处
 */
public final class ScrollToViewRunnable implements Runnable {
    public final View view;
    public final ScrollView scrollView;

    public ScrollToViewRunnable(View view, ScrollView scrollView) {
        this.view = view;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        // The height is read when run executes, so posting this after layout gives a real value;
        // before layout, getHeight returns 0 and the scroll goes to the top.
        int height = view.getHeight();
        scrollView.smoothScrollTo(0, height);
    }
}
