/*
 * Keeps one instance that both sends control actions to the peer and replays received ones as
 * injected input. On the controlled side, onControlAction reads each JSON action, scales its
 * points by the display's real size and drives a small touch state machine in which pointerDown,
 * inject and pointerUp keep activePointers and downTime in step, so every MotionEvent lists all
 * pointers that are down, in the order they went down. Key actions skip that state and go straight
 * to injectKey. onControlAction and release are synchronized on the instance, so only one of them
 * changes the pointer map at a time.
 */
package app.remote.touch;

import app.base.PeerConnectionManager;
import app.call.AppRuntime;
import app.log.Logger;
import app.remote.control.ControlManager;
import app.remote.control.ControlReceiver;
import app.remote.control.ControlState;
import app.remote.control.RemoteControlUtil;
import app.remote.inject.InputInjector;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.display.DisplayManager;
import android.os.SystemClock;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both ends of remote control. The controller sends its moves and keys with sendControlMove; the
 * controlled side turns the received ones back into touches and keys on its own screen with
 * onControlAction. Points travel normalized (0..1 of the shared picture) and are scaled to the real
 * size of display 0 here.
 */
public class ScreenControlManager {

    static final String TAG = "ScreenControlManager";

    /**
     * Created eagerly with the class, so getInstance never returns null and every caller shares
     * one pointer map.
     */
    private static final ScreenControlManager INSTANCE = new ScreenControlManager();

    /**
     * True when this device can inject input, so it can be controlled (not only shared).
     */
    public volatile boolean ready;

    /**
     * True while remote input must not run: before control starts, and while the security prompt
     * is up.
     */
    public volatile boolean idle = true;

    /**
     * Pointers that are down on the controlled screen, by the controller's pointer id, in the
     * order they went down; positions in real pixels.
     */
    private final LinkedHashMap<Integer, PointF> activePointers = new LinkedHashMap<>();
    /**
     * Down time of the current gesture: set only when the first pointer goes down, then passed
     * unchanged to every MotionEvent until the last pointer lifts.
     */
    private long downTime;

    public static ScreenControlManager getInstance() {
        return INSTANCE;
    }

    /**
     * Readies remote control for a call: decides whether this device can be controlled and starts
     * listening for the peer's control messages.
     */
    public void init() {
        // ready holds only what InputInjector.isAvailable reports at this moment; onControlAction
        // does not read it.
        ready = InputInjector.isAvailable();
        PeerConnectionManager.addListener(ControlReceiver.INSTANCE.messageListener);
        Logger.i(TAG, "init, ready = " + ready);
    }

    /**
     * Lifts any pointer still down and stops taking remote input.
     */
    public synchronized void release() {
        if (!activePointers.isEmpty()) {
            long now = SystemClock.uptimeMillis();
            // Iterates over a copy of the ids because pointerUp removes each one from
            // activePointers; the lifts send ACTION_POINTER_UP until the last pointer, which gets
            // ACTION_UP.
            for (Integer id : new ArrayList<>(activePointers.keySet())) {
                pointerUp(id, now);
            }
        }
        idle = true;
    }

    public boolean isControllerBeingControlled() {
        return ControlManager.getInstance().state == ControlState.CONTROLLER_BEING_CONTROLLING;
    }

    /**
     * Controller side: sends one action (the json carries action, timestamp and, for touches,
     * duration and data) to the peer.
     */
    public void sendControlMove(JSONObject json) {
        try {
            // Tags the caller's own object in place; if put fails, nothing is sent.
            json.put("type", "controller_move");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        RemoteControlUtil.INSTANCE.sendMessage(json);
    }

    /**
     * Rounds a normalized coordinate to four decimals for the message.
     */
    public double formatDouble(float value) {
        // Example: 0.123456 becomes 1234.56, rounds to 1235 and comes back as 0.1235.
        return Math.round(value * 10000.0) / 10000.0;
    }

    /**
     * Controlled side: runs one action received from the controller.
     */
    public synchronized void onControlAction(JSONObject json) {
        // Nothing is queued: an action that arrives while idle is dropped, not replayed later.
        if (idle) {
            Logger.w(TAG, "onControlAction ignored while idle");
            return;
        }
        // A missing action matches no case and is logged as unknown; a missing duration reads as
        // 0, so catch-up downs are stamped now; a missing data array skips the loops.
        String action = json.optString("action");
        long duration = json.optLong("duration");
        JSONArray data = json.optJSONArray("data");
        // Measured once per message, so after a rotation later points scale to the new width and
        // height.
        Point size = getDisplaySize();
        long now = SystemClock.uptimeMillis();
        switch (action) {
            case "home":
                injectKey(KeyEvent.KEYCODE_HOME, false);
                break;
            case "back":
                injectKey(KeyEvent.KEYCODE_BACK, false);
                break;
            case "menu":
                // The menu action maps to the recent-apps key, not KEYCODE_MENU.
                injectKey(KeyEvent.KEYCODE_APP_SWITCH, false);
                break;
            case "long_press_menu":
                injectKey(KeyEvent.KEYCODE_APP_SWITCH, true);
                break;
            case "first_move": {
                // Each pointer goes down where the controller's finger first touched, then moves.
                boolean moved = false;
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject point = data.optJSONObject(i);
                    int id = point.optInt("id");
                    if (!activePointers.containsKey(id)) {
                        // Backdated by duration so the gesture keeps the time the controller's
                        // finger was already down: with now 10000 and duration 300 the down is
                        // stamped 9700.
                        pointerDown(id, scale(point.optDouble("dx"), size.x), scale(point.optDouble("dy"), size.y), now - duration);
                    }
                    // A pointer already down only moves; get cannot return null here because
                    // pointerDown has just stored the id.
                    activePointers.get(id).set(scale(point.optDouble("mx"), size.x), scale(point.optDouble("my"), size.y));
                    moved = true;
                }
                if (moved) {
                    inject(MotionEvent.ACTION_MOVE, now);
                }
                break;
            }
            case "move": {
                boolean moved = false;
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject point = data.optJSONObject(i);
                    int id = point.optInt("id");
                    float x = scale(point.optDouble("mx"), size.x);
                    float y = scale(point.optDouble("my"), size.y);
                    if (!activePointers.containsKey(id)) {
                        // A pointer not yet down goes down at its current position at the current
                        // time, and the move below keeps it there.
                        pointerDown(id, x, y, now);
                    }
                    activePointers.get(id).set(x, y);
                    moved = true;
                }
                if (moved) {
                    inject(MotionEvent.ACTION_MOVE, now);
                }
                break;
            }
            case "up": {
                // mx/my is where the pointer started, ux/uy where it was lifted. A pointer that
                // never moved (a tap, or a swipe quicker than the controller's throttle) goes down
                // here first, duration before the lift.
                List<Integer> ids = new ArrayList<>();
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject point = data.optJSONObject(i);
                    int id = point.optInt("id");
                    if (!activePointers.containsKey(id)) {
                        pointerDown(id, scale(point.optDouble("mx"), size.x), scale(point.optDouble("my"), size.y), now - duration);
                    }
                    activePointers.get(id).set(scale(point.optDouble("ux"), size.x), scale(point.optDouble("uy"), size.y));
                    ids.add(id);
                }
                if (!ids.isEmpty()) {
                    // All pointers move to their lift points in one event before any is lifted, so
                    // each up reports the final position.
                    inject(MotionEvent.ACTION_MOVE, now);
                }
                // Lifted one at a time in data order; each lift sends POINTER_UP with its index
                // until the last remaining pointer sends ACTION_UP.
                for (Integer id : ids) {
                    pointerUp(id, now);
                }
                break;
            }
            default:
                Logger.w(TAG, "unknown action " + action);
                break;
        }
    }

    static float scale(double normalized, int length) {
        // Example: 0.5 on a 1080-pixel-wide display gives 540.0; values outside 0..1 are not
        // clamped and fall outside the screen.
        return (float) (normalized * length);
    }

    /**
     * Real size of display 0 in its current rotation, as RemoteControlUtil measures it.
     */
    Point getDisplaySize() {
        // Display 0 is the default display; getRealSize includes the system bar areas and swaps
        // width and height when the display rotates.
        Display display = ((DisplayManager) AppRuntime.getInstance().getContext().getSystemService(Context.DISPLAY_SERVICE)).getDisplay(0);
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }

    private void pointerDown(int id, float x, float y, long eventTime) {
        if (activePointers.isEmpty()) {
            downTime = eventTime;
        }
        // Added before the event is built, so the down event already contains the new pointer.
        activePointers.put(id, new PointF(x, y));
        int index = indexOf(id);
        // With pointers 5 and 9 down in that order, a new pointer gets index 2, so the action is
        // ACTION_POINTER_DOWN (5) with 2 shifted by ACTION_POINTER_INDEX_SHIFT (8): 5 | 512 = 517.
        int action = activePointers.size() == 1 ? MotionEvent.ACTION_DOWN
                : MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        inject(action, eventTime);
    }

    private void pointerUp(int id, long eventTime) {
        int index = indexOf(id);
        // The index is read while the pointer is still in the map, and the event is injected
        // before removal, because an up event must still list the pointer that lifts.
        int action = activePointers.size() == 1 ? MotionEvent.ACTION_UP
                : MotionEvent.ACTION_POINTER_UP | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        inject(action, eventTime);
        activePointers.remove(id);
    }

    /**
     * Position of id in insertion order, the same order inject fills its arrays in, so the
     * action's pointer index names the right entry; -1 when id is not down.
     */
    private int indexOf(int id) {
        int index = 0;
        for (Integer key : activePointers.keySet()) {
            if (key == id) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * One touch-screen event carrying every pointer that is down.
     */
    private void inject(int action, long eventTime) {
        int count = activePointers.size();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        int i = 0;
        for (Map.Entry<Integer, PointF> entry : activePointers.entrySet()) {
            properties[i] = new MotionEvent.PointerProperties();
            // The controller's pointer id is reused as the MotionEvent pointer id, so ids stay
            // stable across the events of one gesture.
            properties[i].id = entry.getKey();
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = entry.getValue().x;
            coords[i].y = entry.getValue().y;
            coords[i].pressure = 1.0f;
            coords[i].size = 1.0f;
            i++;
        }
        // Remaining arguments: no meta or button state, x and y precision of 1, device 0, no edge
        // flags, touch-screen source and no flags.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, count, properties, coords,
                0, 0, 1.0f, 1.0f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        InputInjector.injectInputEvent(event);
        event.recycle();
    }

    /**
     * A key press; a long press repeats the down with FLAG_LONG_PRESS before the up.
     */
    private void injectKey(int keyCode, boolean longPress) {
        long now = SystemClock.uptimeMillis();
        InputInjector.injectInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_KEYBOARD));
        long upTime = now;
        if (longPress) {
            upTime = now + ViewConfiguration.getLongPressTimeout();
            // Repeat count 1 and FLAG_LONG_PRESS at the long-press timeout mark the key as held;
            // the up then carries that same later time.
            InputInjector.injectInputEvent(new KeyEvent(now, upTime, KeyEvent.ACTION_DOWN, keyCode, 1, 0,
                    KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_LONG_PRESS, InputDevice.SOURCE_KEYBOARD));
        }
        InputInjector.injectInputEvent(new KeyEvent(now, upTime, KeyEvent.ACTION_UP, keyCode, 0, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_KEYBOARD));
    }
}
