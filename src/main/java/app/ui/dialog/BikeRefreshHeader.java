/*
 * Pull-to-refresh header that shows a Lottie animation. The animation plays on refresh and is
 * cancelled when the refresh completes or the header goes out of view. On each layout pass, the
 * animation view is scaled by how far the header's top edge has come down, measured against
 * pullThreshold.
 */
package app.ui.dialog;

import app.log.Logger;
import app.util.DisplayUtils;

import android.content.Context;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.mitime.R;

/**
 * Bike 刷新Header
 */

public class BikeRefreshHeader extends LinearLayout implements ActionCallback {

    public LottieAnimationView animationView;
    /**
     * Distance over which the animation grows to full size, measured as the top offset plus this
     * value.
     */
    public float pullThreshold = DisplayUtils.dpToPx(66.7f);

    public BikeRefreshHeader(Context context) {
        super(context);
        inflate(context, R.layout.refresh_header_bike, this);
        animationView = findViewById(R.id.refreshing);
    }

    public void onViewInvisible() {
        Logger.log("BikeRefreshHeader", "onViewInVisible");
        animationView.cancelAnimation();
    }

    public void onRefresh() {
        // Skips playAnimation while the animation is running, so a repeated refresh does not
        // restart it.
        if (!animationView.isAnimating()) {
            Logger.log("BikeRefreshHeader", "onRefresh");
            animationView.playAnimation();
        }

    }

    public void onPullMove(int offset) {

    }

    public void onRefreshComplete(String message) {
        Logger.log("BikeRefreshHeader", "onRefreshComplete");
        animationView.cancelAnimation();

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The int cast truncates the sum before dividing. For example, with a threshold of 200.1
        // and t = -100, (int)100.1 = 100 gives a scale of about 0.5; at t = 0 the scale is
        // 200/200.1, just under 1.
        float scale = (int) (t + pullThreshold) / pullThreshold;
        scale = Math.min(scale, 1.0f);
        animationView.setScaleX(scale);
        animationView.setScaleY(scale);
    }

}
