/*
 * Abstract floating overlay placed through WindowManager: the subclass supplies a layout resource,
 * the constructor inflates it and reads the video_view size, and touch handling either drags the
 * window or returns to the call screen. A drag changes the x and y of the LayoutParams set with
 * setParams and pushes them to the window manager; a touch that never passes the touch slop counts
 * as a tap. Until setParams is called, drags move nothing but taps still work.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.util.DisplayUtils;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.CallActivity;

/**
 * Base class for all overlay views
 */
public abstract class BaseOverlayView extends RoundCornerLayout {
	
	/**
	 * Both statics are read once, when the class is loaded, and not refreshed afterwards.
	 */
	public static int screenShortSide = DisplayUtils.screenShortSide;
	public static int contentHeight = DisplayUtils.getContentHeight();
	
	public RelativeLayout videoView;
	public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
	
	public int viewWidth;
	public int viewHeight;
	
	public BaseOverlayView(Context context) {
        super(context);
		
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
        // getLayout runs from the base constructor, before subclass fields are initialized, so an
        // override must not rely on its own instance fields.
        LayoutInflater.from(context).inflate(getLayout(), this);
        videoView = findViewById(R.id.video_view);
        // These are the declared layout params of video_view, which may be a MATCH_PARENT or
        // WRAP_CONTENT constant rather than a pixel size.
        viewWidth = videoView.getLayoutParams().width;
        viewHeight = videoView.getLayoutParams().height;
    }
	
	
	public RelativeLayout getViewContainer() {
        return this.videoView;
    }
	
	public void setParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }
	
	// Where the finger went down, and the window position at that moment.
	public float downRawX;
	public float downRawY;
	public int downX;
	public int downY;
	/**
	 * Set once movement passes the touch slop and kept until the next down, so a finger that
	 * drifts back still counts as a drag on release.
	 */
	public boolean dragging;

	/**
	 * A drag moves the overlay window with the finger; a tap goes back to the call screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downRawX = event.getRawX();
				downRawY = event.getRawY();
				if (layoutParams != null) {
					// The window origin at touch-down is kept so each move places the window at
					// origin plus total finger offset rather than summing deltas.
					downX = layoutParams.x;
					downY = layoutParams.y;
				}
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE: {
				float dx = event.getRawX() - downRawX;
				float dy = event.getRawY() - downRawY;
				int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				// With a slop of 8 px, a 5 px move keeps it a tap, while a 10 px move switches to
				// dragging for the rest of the gesture.
				if (!dragging && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
					dragging = true;
				}
				// WindowManager rejects updateViewLayout for a view that is not attached, hence
				// the attachment check.
				if (dragging && layoutParams != null && isAttachedToWindow()) {
					// Example: downX 100 and dx 37.6 give x = 100 + 37 = 137.
					layoutParams.x = downX + (int) dx;
					layoutParams.y = downY + (int) dy;
					windowManager.updateViewLayout(this, layoutParams);
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
				if (!dragging) {
					// ACTION_CANCEL falls to the default branch, so a cancelled gesture never
					// returns to the call.
					backToCall();
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	/**
	 * As the ongoing-call notification does: the overlay goes and the call screen reopens
	 * (KEY_TYPE 5).
	 */
	public void backToCall() {
		// The overlay is removed through the FloatWindowManager singleton, not through this view's
		// own windowManager.
		FloatWindowManager.INSTANCE.removeFloatView();
		CallActivity.startInCallScreen(App.instance);
	}

	public abstract int getLayout();
	
	public abstract void updateLayout();
	
}
