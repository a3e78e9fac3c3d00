/*
 * Pointer ids index the fixed arrays directly. pointers keeps one path per id across resets.
 * touched and order together form a set of ids in first-touch order, which reset clears and
 * getReleasedIds copies out.
 */
package app.remote.touch;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the pointers of one touch on the controller's video mask: where each pointer started and
 * where it is now, and which pointers were touched since the last reset (those go into the next
 * message).
 */
public class PointerTracker {

    /**
     * MotionEvent pointer ids run from 0 to 31.
     */
    public static final int MAX_POINTERS = 32;

    public final PointerPath[] pointers = new PointerPath[MAX_POINTERS];

    /**
     * touched marks membership and order lists the members; markTouched adds an id only once, so
     * touchedCount never exceeds MAX_POINTERS and order cannot overflow.
     */
    private final boolean[] touched = new boolean[MAX_POINTERS];
    private final int[] order = new int[MAX_POINTERS];
    private int touchedCount;

    public static class PointerPath {
        public final PointF start;
        public final PointF end;

        public PointerPath(float x, float y) {
            start = new PointF(x, y);
            end = new PointF(x, y);
        }
    }

    /**
     * Forgets which pointers were touched; the paths stay, so a pointer keeps its start point.
     */
    public void reset() {
        // Clears only the flags that were set, by walking order rather than all 32 slots.
        for (int i = 0; i < touchedCount; i++) {
            touched[order[i]] = false;
        }
        touchedCount = 0;
    }

    /**
     * The pointer the action is about: a down starts a new path there, any other action moves the
     * path's end there.
     */
    public void onActionPointerDown(MotionEvent event) {
        int index = event.getActionIndex();
        int id = event.getPointerId(index);
        int action = event.getActionMasked();
        // A down replaces any old path, so a new press of that id gets a fresh start point.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            pointers[id] = new PointerPath(event.getX(index), event.getY(index));
        } else {
            track(id, event.getX(index), event.getY(index));
        }
        markTouched(id);
    }

    /**
     * The pointer at index: its path's end moves there (a path starts there if it has none).
     */
    public void onPointerDown(MotionEvent event, int index) {
        int id = event.getPointerId(index);
        track(id, event.getX(index), event.getY(index));
        markTouched(id);
    }

    /**
     * Ids of the pointers touched since the last reset, in the order they were first touched.
     */
    public int[] getReleasedIds() {
        int[] ids = new int[touchedCount];
        // Returns a copy, so later touches do not change an array already handed out; e.g. touches
        // of ids 0, 1, then 0 again give [0, 1].
        System.arraycopy(order, 0, ids, 0, touchedCount);
        return ids;
    }

    private void track(int id, float x, float y) {
        PointerPath path = pointers[id];
        if (path == null) {
            // An id with no path yet starts one at this point, with start and end equal.
            pointers[id] = new PointerPath(x, y);
        } else {
            path.end.set(x, y);
        }
    }

    private void markTouched(int id) {
        if (!touched[id]) {
            touched[id] = true;
            order[touchedCount++] = id;
        }
    }
}
