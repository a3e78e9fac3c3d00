/*
 * Sends every touch on the view to the VideoLayout's gestureDetector and reports the event
 * consumed exactly when the detector does.
 */
package app.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

public class VideoTouchListener implements View.OnTouchListener {
	
	public final VideoLayout videoLayout;
	
	public VideoTouchListener(VideoLayout layout) {
		videoLayout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return videoLayout.gestureDetector.onTouchEvent(event);
	}
}
