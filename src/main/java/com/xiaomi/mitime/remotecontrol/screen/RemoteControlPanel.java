/*
 * Overlays the remote-control buttons and turns their presses into control messages. The menu,
 * home and back icons each send a JSON object holding an action name and an uptime timestamp
 * through ScreenControlManager, but only while isControllerBeingControlled is true; otherwise the
 * press is dropped. The quit button instead hands a CONTROLLER_CANCEL action to ControlManager in
 * every state. Each time the panel itself becomes visible, it replays a short alpha animation.
 */
package com.xiaomi.mitime.remotecontrol.screen;

import app.remote.control.ControlAction;
import app.remote.control.ControlEvent;
import app.remote.control.ControlManager;
import app.remote.touch.AlphaAnimatorListener;
import app.remote.touch.ScreenControlManager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.xiaomi.mitime.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程控制时的控制面板：菜单、Home、返回和退出按钮
 */
public class RemoteControlPanel extends FrameLayout {
    public View touchIcon;
    public View homeIcon;
    public View backIcon;
    public ValueAnimator animator;
    public View quitButton;

    public RemoteControlPanel(Context context) {
        this(context, null);
    }

    public RemoteControlPanel(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RemoteControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the panel layout into this frame, so the findViewById calls below resolve
        // against it.
        inflate(context, R.layout.remote_control_panel, this);

        // Created before the menu icon's touch listener, which forwards every event to it;
        // MenuGestureListener turns those events into menu and long_press_menu messages.
        gestureDetector = new GestureDetector(context, new MenuGestureListener());

        touchIcon = findViewById(R.id.remote_sharing_phone_icon1);
        touchIcon.setOnTouchListener((v, event) -> {
            // Returning false lets the icon handle the event itself after the detector has seen
            // it.
            gestureDetector.onTouchEvent(event);
            return false;
        });

        homeIcon = findViewById(R.id.remote_sharing_phone_icon2);
        homeIcon.setOnClickListener((v) -> {
            ScreenControlManager controlManager = ScreenControlManager.getInstance();
            if (controlManager.isControllerBeingControlled()) {
                try {
                    JSONObject jsonData = new JSONObject();
                    // Message shape: {"action":"home","timestamp":<uptime ms>}; the back button
                    // sends the same object with "back".
                    jsonData.put("action", "home");
                    jsonData.put("timestamp", SystemClock.uptimeMillis());
                    controlManager.sendControlMove(jsonData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        backIcon = findViewById(R.id.remote_sharing_phone_icon3);
        backIcon.setOnClickListener((v) -> {
            ScreenControlManager controlManager = ScreenControlManager.getInstance();
            if (controlManager.isControllerBeingControlled()) {
                try {
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("action", "back");
                    jsonData.put("timestamp", SystemClock.uptimeMillis());
                    controlManager.sendControlMove(jsonData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // Three evenly spaced keyframes under a linear interpolator: the value climbs from 77 to
        // 255 over the first 250 ms, then drops to 204 by 500 ms, and each value is handed to the
        // AlphaAnimatorListener that was given this panel.
        animator = ValueAnimator.ofFloat(77,255,204);
        animator.addUpdateListener(new AlphaAnimatorListener(this));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);

        quitButton = findViewById(R.id.remote_sharing_off_btn);
        quitButton.setOnClickListener((v) -> {
            ControlAction action = new ControlAction(ControlEvent.CONTROLLER_CANCEL);
            // The message records where the cancel came from.
            action.message = "RemoteControlPanel click quit";
            ControlManager.getInstance().handleAction(action);
        });

    }

    /**
     * Fades the panel in each time it is shown.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only the panel's own change to VISIBLE restarts the fade, so changes reported for
        // ancestors are ignored; the null check covers calls made before the constructor has built
        // the animator.
        if (changedView == this && visibility == VISIBLE && animator != null) {
            animator.start();
        }
    }

    public GestureDetector gestureDetector;

    /**
     * 菜单按钮的长按和单击，分别发送long_press_menu和menu
     */
    public static class MenuGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Sent once the detector recognises a hold on the menu icon, under the same
         * being-controlled check as the other buttons.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            ScreenControlManager controlManager = ScreenControlManager.getInstance();
            if (controlManager.isControllerBeingControlled()) {
                try {
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("action", "long_press_menu");
                    jsonData.put("timestamp", SystemClock.uptimeMillis());
                    controlManager.sendControlMove(jsonData);
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            ScreenControlManager controlManager = ScreenControlManager.getInstance();
            if (controlManager.isControllerBeingControlled()) {
                try {
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("action", "menu");
                    jsonData.put("timestamp", SystemClock.uptimeMillis());
                    controlManager.sendControlMove(jsonData);
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
            // Returning false reports the tap as not consumed; the menu message has already been
            // sent by then.
            return false;
        }
    }
}
