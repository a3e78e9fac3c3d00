/*
 * Gesture callbacks for a VideoLayout: onDown decides whether the gesture is taken, onScroll moves
 * the layout by changing its RelativeLayout margins clamped to the screen, and a single tap goes
 * to the layout's clickListener. Orientation swaps which screen side bounds each axis.
 */
package app.ui.dialog;

import app.log.Logger;

import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.manager.SessionState;
import app.util.DisplayUtils;

/**
 * use gesture control float overlay view move.
 */
public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	public final VideoLayout videoLayout;
	
	public VideoGestureListener(VideoLayout layout) {
		videoLayout = layout;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Its result is what VideoTouchListener reports for the down event, so once the session is
		// ready this listener does not consume the down.
		if (SessionState.SingletonHolder.instance.ready) {
			Logger.d("VideoLayout", "onDown return false");
			return false;
		}
		Logger.d("VideoLayout", "onDown return true");
		return true;
	}
	
	@Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!videoLayout.moveable) {
			return false;
		}
		
		boolean isLandscape = videoLayout.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		Logger.e("VideoLayout", "onScroll isLandscape : " + isLandscape);
		
		if (videoLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
			
			// The offset is measured from the first down event e1 and added to the current
			// margins.
			int left = (int) (params.leftMargin + (e2.getX() - e1.getX()));
			int top = (int) (params.topMargin + (e2.getY() - e1.getY()));
			
			// Landscape bounds x by the long side minus itemHeight and y by the short side minus
			// itemWidth; portrait swaps them. Example in portrait: short side 1080, itemWidth 300,
			// left 900 clamps to 780.
			if (isLandscape) {
				if (left < 0) {
					left = 0;
				} else if (left > (DisplayUtils.screenLongSide - LayoutParamsUtils.itemHeight)) {
					left = DisplayUtils.screenLongSide - LayoutParamsUtils.itemHeight;
				}
				if (top < 0) {
					top = 0;
				} else if (top > (DisplayUtils.screenShortSide - LayoutParamsUtils.itemWidth)) {
					top = DisplayUtils.screenShortSide - LayoutParamsUtils.itemWidth;
				}
			} else {
				if (left < 0) {
					left = 0;
				} else if (left > (DisplayUtils.screenShortSide - LayoutParamsUtils.itemWidth)) {
					left = DisplayUtils.screenShortSide - LayoutParamsUtils.itemWidth;
				}
				if (top < 0) {
					top = 0;
				} else if (top > (DisplayUtils.screenLongSide - LayoutParamsUtils.itemHeight)) {
					top = DisplayUtils.screenLongSide - LayoutParamsUtils.itemHeight;
				}
			}
			params.leftMargin = left;
			params.topMargin = top;
			videoLayout.setLayoutParams(params);
		}
		
		Logger.d("VideoLayout", "onScroll return true");
		// True is returned even when the params are not RelativeLayout params and nothing moved.
		return true;
    }
	
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// The layout itself is passed as the clicked view.
		if (videoLayout.clickListener != null) {
			videoLayout.clickListener.onClick(videoLayout);
		}
		return true;
	}
}
