/*
 * Checks that PointerTracker keeps the point where a finger went down while the end point follows
 * later events, and which ids it reports as released. A down at (10,20), a move to (30,40) after a
 * reset, and an up at (50,60) must leave pointer 0 starting at (10,20) and ending at the last
 * position.
 */
package app.remote.touch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J8: the controller's mask keeps where each finger started and where it is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PointerTrackerTest {

    @Test
    public void pathKeepsItsStartAcrossResets() {
        PointerTracker tracker = new PointerTracker();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0);
        tracker.reset();
        tracker.onActionPointerDown(down);
        // After a down, id 0 is listed by getReleasedIds.
        assertArrayEquals(new int[]{0}, tracker.getReleasedIds());

        MotionEvent move = MotionEvent.obtain(0, 600, MotionEvent.ACTION_MOVE, 30, 40, 0);
        tracker.reset();
        // reset empties the released ids but keeps pointers[0], so the path's start of (10,20)
        // survives into the move.
        assertEquals(0, tracker.getReleasedIds().length);
        tracker.onPointerDown(move, 0);

        PointerTracker.PointerPath path = tracker.pointers[0];
        assertEquals(10f, path.start.x, 0f);
        assertEquals(20f, path.start.y, 0f);
        assertEquals(30f, path.end.x, 0f);
        assertEquals(40f, path.end.y, 0f);

        MotionEvent up = MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 50, 60, 0);
        // The up goes through onActionPointerDown as well; it moves only the end, to (50,60), and
        // lists id 0 again.
        tracker.onActionPointerDown(up);
        assertEquals(50f, tracker.pointers[0].end.x, 0f);
        assertEquals(10f, tracker.pointers[0].start.x, 0f);
        assertArrayEquals(new int[]{0}, tracker.getReleasedIds());
    }
}
