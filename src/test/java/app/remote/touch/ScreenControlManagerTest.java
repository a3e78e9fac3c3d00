/*
 * Runs ScreenControlManager on a Robolectric display while InputInjector records events instead of
 * sending them. Each test hands JSON actions to onControlAction, or routes them through
 * ControlReceiver, and reads back the recorded MotionEvents and KeyEvents; coordinates arrive
 * normalized to 0..1 and are checked against the real display size. setUp must set the runtime
 * context and make injection available before init, then clear idle so actions are not dropped;
 * tearDown releases the manager and resets the shared control state.
 */
package app.remote.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.call.AppRuntime;
import app.remote.control.ControlManager;
import app.remote.control.ControlReceiver;
import app.remote.control.ControlState;
import app.remote.inject.InputInjector;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J9: the controlled phone turns the controller's normalized moves and keys into touches and keys
 * on its own screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenControlManagerTest {

    /**
     * The manager is a singleton, so setUp and tearDown re-init and release it around every test.
     */
    private final ScreenControlManager manager = ScreenControlManager.getInstance();
    private Point size;

    @Before
    public void setUp() {
        AppRuntime.getInstance().context = RuntimeEnvironment.getApplication();
        // init reads this flag to decide ready, so it must be set before init runs.
        InputInjector.available = true;
        InputInjector.clear();
        manager.init();
        // While idle is true every action is dropped, as nothingRunsWhileIdle checks.
        manager.idle = false;
        // The real size of display 0 scales the normalized coordinates: on a 1080-wide display, x
        // 0.5 becomes 540.
        size = new Point();
        ((DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE))
                .getDisplay(0).getRealSize(size);
    }

    @After
    public void tearDown() {
        manager.release();
        ControlManager.getInstance().state = ControlState.IDLE;
        InputInjector.clear();
    }

    /**
     * Builds one action with a fixed duration of 120 and a data array of per-finger points.
     */
    private static JSONObject action(String action, JSONObject... points) throws Exception {
        JSONObject json = new JSONObject();
        json.put("action", action);
        json.put("duration", 120);
        JSONArray data = new JSONArray();
        for (JSONObject point : points) {
            data.put(point);
        }
        json.put("data", data);
        return json;
    }

    /**
     * Each point has an id and four named coordinates chosen by the action: dx/dy and mx/my for
     * first_move, mx/my and ux/uy for up.
     */
    private static JSONObject point(int id, String k1, double v1, String k2, double v2, String k3, double v3, String k4, double v4) throws Exception {
        return new JSONObject().put("id", id).put(k1, v1).put(k2, v2).put(k3, v3).put(k4, v4);
    }

    @Test
    public void readyWhenInjectionIsAvailable() {
        assertTrue(manager.ready);
        InputInjector.available = false;
        manager.init();
        assertEquals(false, manager.ready);
    }

    @Test
    public void dragIsScaledToTheRealDisplay() throws Exception {
        // first_move presses at (dx,dy) and moves to (mx,my); up carries its own mx/my and lifts
        // at (ux,uy), giving four events in all, a down first and an up last.
        manager.onControlAction(action("first_move", point(0, "dx", 0.5, "dy", 0.25, "mx", 0.5, "my", 0.5)));
        manager.onControlAction(action("up", point(0, "mx", 0.5, "my", 0.25, "ux", 0.75, "uy", 0.75)));

        List<InputEvent> events = InputInjector.getInjectedEvents();
        assertEquals(4, events.size());
        MotionEvent down = (MotionEvent) events.get(0);
        assertEquals(MotionEvent.ACTION_DOWN, down.getActionMasked());
        // A half-pixel tolerance covers float rounding; with display height h, dy 0.25 lands at
        // h/4.
        assertEquals(size.x * 0.5f, down.getX(), 0.5f);
        assertEquals(size.y * 0.25f, down.getY(), 0.5f);
        MotionEvent move = (MotionEvent) events.get(1);
        assertEquals(MotionEvent.ACTION_MOVE, move.getActionMasked());
        assertEquals(size.y * 0.5f, move.getY(), 0.5f);
        MotionEvent up = (MotionEvent) events.get(3);
        assertEquals(MotionEvent.ACTION_UP, up.getActionMasked());
        assertEquals(size.x * 0.75f, up.getX(), 0.5f);
        assertEquals(size.y * 0.75f, up.getY(), 0.5f);
    }

    @Test
    public void tapWithoutMoveGoesDownAndUp() throws Exception {
        // An up with no move before it still yields a down first and an up last, so a plain tap
        // reaches the screen.
        manager.onControlAction(action("up", point(0, "mx", 0.1, "my", 0.1, "ux", 0.1, "uy", 0.1)));
        List<InputEvent> events = InputInjector.getInjectedEvents();
        assertEquals(MotionEvent.ACTION_DOWN, ((MotionEvent) events.get(0)).getActionMasked());
        assertEquals(MotionEvent.ACTION_UP, ((MotionEvent) events.get(events.size() - 1)).getActionMasked());
    }

    @Test
    public void keysAreInjected() throws Exception {
        manager.onControlAction(new JSONObject().put("action", "back"));
        manager.onControlAction(new JSONObject().put("action", "home"));
        List<InputEvent> events = InputInjector.getInjectedEvents();
        // Each key becomes a down then an up, so back and home give four events.
        assertEquals(4, events.size());
        assertEquals(KeyEvent.KEYCODE_BACK, ((KeyEvent) events.get(0)).getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, ((KeyEvent) events.get(1)).getAction());
        assertEquals(KeyEvent.KEYCODE_HOME, ((KeyEvent) events.get(2)).getKeyCode());
    }

    @Test
    public void nothingRunsWhileIdle() throws Exception {
        manager.idle = true;
        manager.onControlAction(new JSONObject().put("action", "home"));
        assertTrue(InputInjector.getInjectedEvents().isEmpty());
    }

    @Test
    public void peerMessageReachesTheScreenOnlyWhileBeingControlled() throws Exception {
        // The message carries the remote-control tag, type controller_move and the back key as its
        // action.
        String message = new JSONObject().put("type", "controller_move").put("action", "back")
                .put("msg_key", "REMOTE_CONTROL").toString();

        // In IDLE the receiver does not pass it on; only in CONTROLLED_BEING_CONTROLLED does the
        // same message reach the screen as a back key.
        ControlReceiver.INSTANCE.onThirdPartyEvent(42L, message);
        assertTrue(InputInjector.getInjectedEvents().isEmpty());

        ControlManager.getInstance().state = ControlState.CONTROLLED_BEING_CONTROLLED;
        ControlReceiver.INSTANCE.onThirdPartyEvent(42L, message);
        assertEquals(KeyEvent.KEYCODE_BACK, ((KeyEvent) InputInjector.getInjectedEvents().get(0)).getKeyCode());
    }
}
