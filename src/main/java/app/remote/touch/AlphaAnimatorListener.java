/*
 * Maps the animator's value to View alpha by dividing by 255.
 */
package app.remote.touch;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Fades a view with an animator running over 0..255 alpha values.
 */
public class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public AlphaAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; e.g. 255 gives alpha 1.0 and 127.5 gives 0.5.
        view.setAlpha(((Float) animation.getAnimatedValue()) / 255.0f);
    }
}
