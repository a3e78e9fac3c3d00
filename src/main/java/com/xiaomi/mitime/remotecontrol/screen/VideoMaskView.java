/*
 * Turns touches on the video surface into remote touch messages sent through ScreenControlManager,
 * with each coordinate given as a fraction of this view's width or height. Down and extra-pointer
 * events only feed the PointerTracker. The first move accepted after a down goes out as first_move
 * with start and current points, later moves go out as move, and the final up goes out as up. A
 * move is sent only when more than 500 ms have passed since the down or the last accepted move,
 * and only while isControllerBeingControlled is true.
 */
package com.xiaomi.mitime.remotecontrol.screen;

import app.remote.touch.PointerTracker;
import app.remote.touch.ScreenControlManager;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoMaskView extends FrameLayout {
    /**
     * Uptime of the down or of the last accepted move; it drives the move throttle and the
     * duration field of each message.
     */
    public long lastTouchTime = 0;
    /**
     * Stays true until the first accepted move of a gesture and is set back to true by each
     * ACTION_UP; it chooses first_move over move.
     */
    public boolean firstMovePending = true;

    public VideoMaskView(Context context) {
        super(context);
    }

    public VideoMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    /**
     * Holds per-pointer paths indexed by pointer id; the ids to report come from getReleasedIds.
     */
    public PointerTracker touchTracker = new PointerTracker();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                doDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Pointers going up are recorded the same way as pointers going down, through the
                // tracker's onActionPointerDown.
                doPointerDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                doMove(event);
                break;
            case MotionEvent.ACTION_UP:
                doUp(event);
                break;
        }
        // Returning true keeps the whole gesture coming to this view; actions not listed above are
        // consumed without any message.
        return true;
    }

    private void doDown(MotionEvent event) {
        lastTouchTime = SystemClock.uptimeMillis();
        // Clears the previous gesture's paths before this gesture's first pointer is recorded.
        touchTracker.reset();
        doPointerDown(event);
    }

    private void doPointerDown(MotionEvent event) {
        //down和pointerDown只做pointerTracker的工作，但不会发送down事件
        //第一次的move和up时再统一发送
        touchTracker.onActionPointerDown(event);
    }


    private void doMove(MotionEvent event) {
        long now = SystemClock.uptimeMillis();
        // Example: a down at 1000 ms makes a move at 1300 ms return here, while a move at 1600 ms
        // is sent and becomes the new reference.
        if ((now - lastTouchTime) <= 500) {
            return;
        }

        ScreenControlManager controlManager = ScreenControlManager.getInstance();
        // The tracker is rebuilt from every pointer in this event before the paths are read.
        touchTracker.reset();
        //move时回放所有pointer的点
        for (int i = 0; i<event.getPointerCount() ; i++) {
            touchTracker.onPointerDown(event, i);
        }

        // Always above 500 ms here because of the throttle check, for example about 600 ms in the
        // case above.
        long duration = SystemClock.uptimeMillis() - lastTouchTime;
        int videoWidth = getWidth();
        int videoHeigth = getHeight();
        if (controlManager.isControllerBeingControlled()) {
            try {

                if (firstMovePending) {
                    JSONArray jsonArray = new JSONArray();
                    int i = 0;
                    for(int id: touchTracker.getReleasedIds()) {
                        PointerTracker.PointerPath path;

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("id", id);
                            path = touchTracker.pointers[id];
                            // dx/dy take the path start and mx/my take its end, each divided by
                            // this view's size.
                            jsonObject.put("dx", controlManager.formatDouble(path.start.x / videoWidth));
                            jsonObject.put("dy", controlManager.formatDouble(path.start.y / videoHeigth));
                            jsonObject.put("mx", controlManager.formatDouble(path.end.x / videoWidth));
                            jsonObject.put("my", controlManager.formatDouble(path.end.y / videoHeigth));
                            jsonArray.put(i++, jsonObject);
                        } catch (JSONException ignored) {
                        }
                    }

                    JSONObject jsonData = new JSONObject();
                    jsonData.put("action", "first_move");
                    jsonData.put("timestamp", SystemClock.uptimeMillis());
                    jsonData.put("duration", duration);
                    jsonData.put("data", jsonArray);
                    controlManager.sendControlMove(jsonData);
                } else {

                    JSONArray jsonArray = new JSONArray();
                    int i = 0;
                    for(int id: touchTracker.getReleasedIds()) {
                        PointerTracker.PointerPath pointerPath;

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("id", id);
                            pointerPath = touchTracker.pointers[id];
                            // Later moves report only the current position, taken from the path
                            // end.
                            jsonObject.put("mx", controlManager.formatDouble(pointerPath.end.x / videoWidth));
                            jsonObject.put("my", controlManager.formatDouble(pointerPath.end.y / videoHeigth));
                            jsonArray.put(i++, jsonObject);
                        } catch (JSONException ignored) {
                        }
                    }

                    JSONObject jsonData = new JSONObject();
                    jsonData.put("action", "move");
                    jsonData.put("timestamp", SystemClock.uptimeMillis());
                    jsonData.put("duration", duration);
                    jsonData.put("data", jsonArray);
                    controlManager.sendControlMove(jsonData);

                }


            } catch (JSONException err) {
                err.printStackTrace();
            }
        }

        // Runs whether or not a message was sent, so a move accepted while not being controlled
        // still uses up first_move and resets the throttle.
        firstMovePending = false;
        lastTouchTime = now;
    }

    private void doUp(MotionEvent event) {
        // Records the lifted pointer before the paths are read; the tracker is not reset here, so
        // it still holds what the down or the last accepted move put there.
        doPointerDown(event);

        ScreenControlManager controlManager = ScreenControlManager.getInstance();
        // Measured from the down or the last accepted move, so unlike in doMove it can be under
        // 500 ms.
        long duration = SystemClock.uptimeMillis() - lastTouchTime;
        int videoWidth = getWidth();
        int videoHeigth = getHeight();
        if (controlManager.isControllerBeingControlled()) {
            try {
                JSONArray jsonArray = new JSONArray();
                int i = 0;
                for (int id : touchTracker.getReleasedIds()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", id);
                        PointerTracker.PointerPath path = touchTracker.pointers[id];
                        // Here mx/my carry the path start and ux/uy carry the path end.
                        jsonObject.put("mx", controlManager.formatDouble(path.start.x / videoWidth));
                        jsonObject.put("my", controlManager.formatDouble(path.start.y / videoHeigth));
                        jsonObject.put("ux", controlManager.formatDouble(path.end.x / videoWidth));
                        jsonObject.put("uy", controlManager.formatDouble(path.end.y / videoHeigth));
                        jsonArray.put(i++, jsonObject);
                    } catch (JSONException ignored) {
                    }
                }

                JSONObject jsonData = new JSONObject();
                jsonData.put("action", "up");
                jsonData.put("timestamp", SystemClock.uptimeMillis());
                jsonData.put("duration", duration);
                jsonData.put("data", jsonArray);
                controlManager.sendControlMove(jsonData);

            } catch (JSONException err) {
                err.printStackTrace();
            }
        }
        // Re-arms first_move for the next gesture.
        firstMovePending = true;
    }
}
