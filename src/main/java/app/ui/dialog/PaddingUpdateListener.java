/*
 * Moves a NormalRefreshLayout's header container by setting each animated int value as its top
 * padding; the animator must produce Integer values, or the cast fails.
 */
package app.ui.dialog;

import android.animation.ValueAnimator;

import com.xiaomi.mitime.view.NormalRefreshLayout;

public class PaddingUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final NormalRefreshLayout layout;

    public PaddingUpdateListener(NormalRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int p = (int) animator.getAnimatedValue();
        layout.headerContainer.setPadding(0, p, 0, 0);
    }
}
