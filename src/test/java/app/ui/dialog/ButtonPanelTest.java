/*
 * Exercises ButtonPanel, which keeps one ButtonRow per member uuid, with mode 0 for the row that
 * fills the panel and 1 for a tile. getVideoView creates a row the first time a uuid is asked for
 * and returns the same frame afterwards; focusView, tile clicks and handleClick swap modes, and
 * removeView drops a row. A click is not taken again until DelayedRunnable has run, and a click on
 * the full view posts a ToastHelper on EventBus, which the test catches by registering itself as a
 * subscriber.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.base.ToastHelper;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.CallUiFixture;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J17: the call's video panel. One row per member; the first fills the panel, the others are
 * tiles; the engine finds each member's frame by uuid; a tapped tile becomes the full view and a
 * tap on the full view asks the call screen to toggle its controls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ButtonPanelTest {

    /**
     * Collects the events posted while the test is registered on EventBus.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(ToastHelper event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        CallUiFixture.install();
    }

    @Test
    public void rowsAreKeyedByUuidAndTilesSwapWithTheFullView() {
        ButtonPanel panel = new ButtonPanel(RuntimeEnvironment.getApplication());
        // The first uuid asked for becomes the full view, mode 0 with MATCH_PARENT width; a later
        // one becomes a tile of width LayoutParamsUtils.itemWidth.
        FrameLayout localFrame = panel.getVideoView(11L);
        FrameLayout remoteFrame = panel.getVideoView(22L);
        // Asking for 11 again returns the same frame and adds nothing: still two rows and two
        // child views.
        assertSame(localFrame, panel.getVideoView(11L));
        assertEquals(2, panel.rows.size());
        assertEquals(2, panel.getChildCount());

        ButtonPanel.ButtonRow local = panel.findRow(11L);
        ButtonPanel.ButtonRow remote = panel.findRow(22L);
        assertEquals(0, local.mode);
        assertEquals(1, remote.mode);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, local.view.getLayoutParams().width);
        assertEquals(LayoutParamsUtils.itemWidth, remote.view.getLayoutParams().width);

        // The engine's "user joined": the remote member becomes the full view.
        panel.focusView(22L);
        assertEquals(0, remote.mode);
        assertEquals(1, local.mode);
        assertTrue(local.view.moveable);

        // A tap on the local tile swaps back; a second tap before the delay is not taken.
        local.view.clickListener.onClick(local.view);
        assertEquals(0, local.mode);
        panel.handleClick(22L);
        assertEquals(0, local.mode);
        // Running DelayedRunnable by hand ends the wait, so the next handleClick(22) makes 22 the
        // full view again.
        new DelayedRunnable(panel).run();
        panel.handleClick(22L);
        assertEquals(0, remote.mode);

        // A tap on the full view is for the call screen.
        EventBus.getDefault().register(this);
        // Unregistering in finally keeps a failing click from leaving this test subscribed to the
        // default bus for later tests.
        try {
            remote.view.clickListener.onClick(remote.view);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Exactly one event arrives, from the tap on the full view.
        assertEquals(1, events.size());
    }

    @Test
    public void memberWithoutVideoShowsThePlaceholderAndLeavingRemovesTheRow() {
        ButtonPanel panel = new ButtonPanel(RuntimeEnvironment.getApplication());
        panel.getVideoView(11L);
        panel.getVideoView(22L);
        ButtonPanel.ButtonRow remote = panel.findRow(22L);

        // Turning video off shows the row's no-video placeholder; turning it on sets the
        // placeholder back to GONE.
        panel.setVideoVisible(22L, false);
        assertEquals(View.VISIBLE, remote.view.findViewById(R.id.mrtc_fl_no_video).getVisibility());
        panel.setVideoVisible(22L, true);
        assertEquals(View.GONE, remote.view.findViewById(R.id.mrtc_fl_no_video).getVisibility());

        panel.focusView(22L);
        // Removing the full-view row leaves 11 as the only row, now in mode 0, and takes 22's view
        // out of the panel.
        panel.removeView(22L);
        assertEquals(1, panel.rows.size());
        assertEquals(0, panel.findRow(11L).mode);
        assertEquals(1, panel.getChildCount());
    }
}
