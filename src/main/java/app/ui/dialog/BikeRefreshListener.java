/*
 * Restarts the refresh header's animation when the animator it listens to ends: it looks up the
 * layout's header, casts it to BikeRefreshHeader and plays its animationView if that is idle.
 */
package app.ui.dialog;

import app.log.Logger;

import android.animation.Animator;

import com.xiaomi.mitime.view.NormalRefreshLayout;

public class BikeRefreshListener implements Animator.AnimatorListener {
	
	public final NormalRefreshLayout refreshLayout;
	
	public BikeRefreshListener(NormalRefreshLayout layout) {
		refreshLayout = layout;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
	
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		ActionCallback header = refreshLayout.headerView;
		if (header != null) {
			// The cast assumes the header is a BikeRefreshHeader; any other ActionCallback here
			// throws ClassCastException.
			BikeRefreshHeader refreshHeader = (BikeRefreshHeader) header;
			// The isAnimating check keeps a running animation from being restarted.
			if (!refreshHeader.animationView.isAnimating()) {
				Logger.d("BikeRefreshHeader", "onRefresh");
				refreshHeader.animationView.playAnimation();
			}
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	
	}
}
