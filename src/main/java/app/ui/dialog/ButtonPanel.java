/*
 * Manages the call's video rows as ButtonRow entries in rows, each holding a VideoLayout child and
 * a mode. Every structural change ends in applyLayout, which orders the rows full-first, takes
 * LayoutParamsUtils slots for that count, forces every row after the first into tile mode and
 * installs the matching click listener. handleClick and the pending flag turn quick tile taps into
 * one swap.
 */
package app.ui.dialog;

import app.call.AppRuntime;
import app.call.listener.VideoViewProvider;
import app.log.Logger;
import app.voip.core.AccountManagerImpl;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xiaomi.mitime.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The call's video group: one row (a VideoLayout) per call member, keyed by the member's uuid. One
 * row fills the panel (mode 0); the others are small movable tiles at the top right (mode 1). A
 * tap on a tile makes it the full view, a tap on the full view posts ToastHelper (the call screen
 * then shows or hides its controls). The engine reaches the rows through VideoViewProvider.
 */
public class ButtonPanel extends RelativeLayout implements VideoViewProvider {
    private static final String TAG = "ButtonPanel";

    /**
     * Keeps the order the rows were created in; applyLayout reorders only a copy.
     */
    public List<ButtonRow> rows = new ArrayList<>();

    /**
     * Whether a tap on a tile is taken. It is cleared by each swap and set again by DelayedRunnable
     * shortly after, so quick repeated taps make one swap.
     */
    public boolean pending = true;

    public ButtonPanel(Context context) {
        super(context);
    }

    public static class ButtonRow {
        public long rowId;
        public VideoLayout view;
        /**
         * 0 full, 1 tile.
         */
        public int mode;
        /**
         * What a click on the row hands to handleClick: the row's uuid.
         */
        public Object data;
    }

    public static void setPending(ButtonPanel panel, boolean pending) {
        panel.pending = pending;
    }

    public ButtonRow findRow(long rowId) {
        for (ButtonRow row : rows) {
            if (row.rowId == rowId) {
                return row;
            }
        }
        return null;
    }

    /**
     * The row of this uuid, made and added to the panel the first time. The first row fills the
     * panel; later ones come in as tiles.
     */
    public ButtonRow createRow(long uid) {
        // Also reached through getVideoView, focusView and addView, so asking any of them for an
        // unknown uuid adds a row.
        ButtonRow row = findRow(uid);
        if (row != null) {
            return row;
        }
        row = new ButtonRow();
        row.rowId = uid;
        // data is the boxed Long of the uuid, which handleClick needs before it accepts a click.
        row.data = uid;
        row.view = new VideoLayout(getContext());
        // A row added to an empty panel is full; for example the second member's row comes in as
        // mode 1.
        row.mode = rows.isEmpty() ? 0 : 1;
        rows.add(row);
        addView(row.view);
        applyLayout();
        return row;
    }

    public void setRows(List<ButtonRow> rows) {
        // Replaces the list without adding the rows' views or calling applyLayout.
        this.rows = rows;
    }

    /**
     * Mode 1 is the connected layout: every row shown, the full row first and the others as tiles.
     */
    public void setLayoutMode(int mode) {
        Logger.d(TAG, "setLayoutMode " + mode);
        // Any other mode is only logged.
        if (mode == 1) {
            for (ButtonRow row : rows) {
                row.view.setVisibility(VISIBLE);
            }
            applyLayout();
        }
    }

    public void setRowMode(long rowId, boolean visible) {
        ButtonRow row = findRow(rowId);
        if (row != null) {
            row.view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * A tapped tile becomes the full view and the full view a tile.
     */
    public void handleClick(Object rowData) {
        if (!pending || !(rowData instanceof Long)) {
            return;
        }
        ButtonRow row = findRow((Long) rowData);
        if (row == null || row.mode == 0) {
            return;
        }
        pending = false;
        focusView(row.rowId);
        postDelayed(new DelayedRunnable(this), 500L);
    }

    /**
     * Mask mode is the controller side of remote assistance: the peer's row shows the shared
     * screen full size under the control panel and mask, at the given height-to-width ratio, and
     * the own row is hidden. Without it every row is shown again.
     */
    public void setVideoEnabled(boolean mask, float ratio) {
        // The local row is found by the account's uuid; every other row counts as remote.
        long localId = ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid();
        for (ButtonRow row : rows) {
            if (row.rowId != localId) {
                if (mask) {
                    // With several remote rows each is focused in turn, so the last one in rows
                    // ends up full.
                    focusView(row.rowId);
                }
                row.view.updateLayout(mask, ratio);
            }
        }
        for (ButtonRow row : rows) {
            if (row.rowId == localId) {
                row.view.setVisibility(mask ? GONE : VISIBLE);
            }
        }
    }

    /**
     * Lays the rows out by their modes: the full one fills the panel, tiles take the
     * LayoutParamsUtils places and are drawn over it.
     */
    public void applyLayout() {
        List<ButtonRow> ordered = new ArrayList<>();
        for (ButtonRow row : rows) {
            if (row.mode == 0) {
                ordered.add(row);
            }
        }
        for (ButtonRow row : rows) {
            if (row.mode != 0) {
                ordered.add(row);
            }
        }
        // The width of the screen as it is turned now, so landscape tiles sit at the right too.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // At least one slot is asked for even with no rows; params is read by index, so it must
        // hold at least ordered.size() entries.
        ArrayList params = LayoutParamsUtils.createLayoutParams(getContext(), screenWidth, Math.max(ordered.size(), 1));
        for (int i = 0; i < ordered.size(); i++) {
            ButtonRow row = ordered.get(i);
            // Only the first row in mode 0 fills the panel; any further row is a tile.
            if (i > 0) {
                row.mode = 1;
            }
            row.view.setLayoutParams((RelativeLayout.LayoutParams) params.get(i));
            // If no row is in mode 0, the first row keeps its tile mode but still takes the first
            // slot.
            if (row.mode == 0) {
                row.view.setMoveable(false);
                // A new listener replaces the old one on every layout, so a row that changes mode
                // also changes what a tap does.
                row.view.setOnClickListener(new ScanClickListener(this));
            } else {
                row.view.setMoveable(true);
                row.view.setOnClickListener(new ItemClickListener(this));
            }
        }
        for (int i = 1; i < ordered.size(); i++) {
            // Raised from the second row on, so tiles draw over the full view and later tiles over
            // earlier ones.
            ordered.get(i).view.bringToFront();
        }
        requestLayout();
        invalidate();
    }

    @Override
    public FrameLayout getVideoView(long uid) {
        // The engine asking for a member's video surface is enough to create that member's row.
        return createRow(uid).view.getVideoView();
    }

    @Override
    public void updateParticipants(List<ViewListener> callUserList, int mViewMode) {
    }

    /**
     * The member's row becomes the full view; the one that was full becomes a tile.
     */
    @Override
    public void focusView(long uuid) {
        ButtonRow focused = createRow(uuid);
        if (focused.mode == 0) {
            return;
        }
        for (ButtonRow row : rows) {
            // Exactly one row is full after this, and applyLayout gives it the first slot.
            row.mode = row == focused ? 0 : 1;
        }
        applyLayout();
    }

    @Override
    public void removeView(long uuid) {
        ButtonRow row = findRow(uuid);
        if (row == null) {
            return;
        }
        rows.remove(row);
        // Calls ViewGroup.removeView(View), not this class's removeView(long), because the
        // argument is the row's view.
        removeView(row.view);
        if (row.mode == 0 && !rows.isEmpty()) {
            // If the full row leaves, the oldest remaining row becomes full.
            rows.get(0).mode = 0;
        }
        applyLayout();
    }

    @Override
    public void addView(long miid) {
        createRow(miid).view.setVisibility(VISIBLE);
    }

    @Override
    public void setMutedById(long uuid, boolean muted) {
        Logger.d(TAG, "setMutedById " + uuid + " muted " + muted);
    }

    /**
     * A member without video shows the no-video placeholder with its reason line.
     */
    @Override
    public void setVideoVisible(long miId, boolean visible) {
        ButtonRow row = findRow(miId);
        if (row != null) {
            // The placeholder is the inverse of visible: visible video hides it, and no video
            // shows it with the video_closed_call text.
            row.view.showReason(getContext().getString(R.string.video_closed_call), visible ? View.GONE : View.VISIBLE);
        }
    }
}
