/*
 * Tests the home screen's call-log adapter. Sessions are built in memory, each with one peer, and
 * fed to the adapter through addData. Rows are bound into view holders created against a throwaway
 * FrameLayout, so the text and the background that reach the row views can be read back. The
 * delete test wraps a DeleteConfirmListener for the same adapter in a DeleteResultHandler and sets
 * the adapter's pendingRecord before answering. The main looper is idled before each toast check
 * so that queued work runs first.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.call.model.CallParticipant;
import app.call.model.CallSession;
import app.drariro.LocalBackend;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.CallUiFixture;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J7: the home screen's call log. Rows show when the call was (time today, date before), records
 * older than 30 days are dropped, and a delete answer removes the row or says it failed (a failed
 * request answers null).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallLogAdapterTest extends LocalBackend {

    /**
     * JUnit runs this before every test method, so each test starts right after the fixture is
     * installed.
     */
    @Before
    public void setUp() throws Exception {
        CallUiFixture.install();
    }

    /**
     * Every record gets the same peer uuid, 9001, and only the id, the start time and the nickname
     * vary, so the tests tell rows apart by nickname.
     */
    private static CallSession record(String id, long startTime, String name) {
        CallSession session = new CallSession();
        session.sessionId = id;
        session.startTime = startTime;
        CallParticipant peer = new CallParticipant();
        peer.uuid = 9001;
        peer.nickName = name;
        session.addParticipant(peer);
        return session;
    }

    /**
     * Creates a holder with view type 1 and binds the given position into it. It checks that the
     * name view shows the nickname of the record at that position, then returns the time view's
     * text.
     */
    private String boundTime(CallLogAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(context);
        CallLogAdapter.CallLogViewHolder holder = (CallLogAdapter.CallLogViewHolder) adapter.onCreateViewHolder(parent, 1);
        adapter.onBindViewHolder(holder, position);
        assertEquals(adapter.records.get(position).getPrimaryParticipant().nickName, holder.nameView.getText().toString());
        return holder.timeView.getText().toString();
    }

    @Test
    public void rowsShowTheTimeOfTodayAndTheDateOfEarlierDays() {
        long now = System.currentTimeMillis();
        // 3 days is 3*24*3600*1000 = 259,200,000 ms, so this always falls on an earlier date than
        // now.
        long before = now - 3 * 24 * 3600 * 1000L;
        // The long literal in the last factor makes the multiplication by 1000 run in long, so 40
        // days is 3,456,000,000 ms, a value beyond the int range. 40*24*3600 on its own is
        // 3,456,000 and still fits an int.
        long old = now - 40 * 24 * 3600 * 1000L;
        CallLogAdapter adapter = new CallLogAdapter();
        // The records are passed out of order, as a (3 days back), b (now) and c (40 days back),
        // to check both the filtering and the ordering.
        adapter.addData(Arrays.asList(record("a", before, "Bo"), record("b", now, "Ann"), record("c", old, "Cy")));

        // Only c, at 40 days, is past the 30-day cut, so 2 of the 3 records remain.
        assertEquals(2, adapter.records.size());
        // Position 0 must be b and position 1 must be a, so the adapter has to put the newest
        // record first. Today's call shows HH:mm and the earlier one shows MM-dd.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(now)), boundTime(adapter, 0));
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date(before)), boundTime(adapter, 1));
    }

    @Test
    public void peerMissingFromTheOnlineMapShowsOfflineOnBindAndRebind() {
        CallLogAdapter adapter = new CallLogAdapter();
        adapter.addData(Arrays.asList(record("a", System.currentTimeMillis(), "Ann")));
        // The map holds only uuid 9002, while the record's peer is 9001, so the peer is absent
        // from the map.
        adapter.selectedStates = Collections.singletonMap(9002L, true);
        CallLogAdapter.CallLogViewHolder holder = (CallLogAdapter.CallLogViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 1);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(R.drawable.circle_grey, shadowOf(holder.statusIconView.getBackground()).getCreatedFromResId());
        // The background is cleared so that the second check can pass only if the payload rebind
        // sets the icon again.
        holder.statusIconView.setBackground(null);
        // The three-argument bind with a "status" payload is the partial-update path, checked
        // separately from the full bind.
        adapter.onBindViewHolder(holder, 0, Arrays.asList("status"));
        assertEquals(R.drawable.circle_grey, shadowOf(holder.statusIconView.getBackground()).getCreatedFromResId());
    }

    @Test
    public void deleteAnswerRemovesTheRowOrSaysItFailed() {
        CallLogAdapter adapter = new CallLogAdapter();
        CallSession first = record("a", System.currentTimeMillis(), "Ann");
        adapter.addData(Arrays.asList(first));
        DeleteResultHandler handler = new DeleteResultHandler(new DeleteConfirmListener(adapter));

        // The handler's answer applies to this pending record, so it is set before each answer is
        // given.
        adapter.pendingRecord = first;
        handler.accept(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.delete_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(1, adapter.records.size());

        // The same handler is reused and pendingRecord is not set again, so the failed answer must
        // have left it on first.
        handler.accept(Boolean.TRUE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(adapter.records.isEmpty());
        assertFalse(adapter.pendingRecord != null);
        // An empty, online log shows one "no calls" row.
        assertEquals(1, adapter.getItemCount());
        // View type 2 is the single placeholder row, unlike type 1 used for record rows above.
        assertEquals(2, adapter.getItemViewType(0));
    }
}
