/*
 * Drives whole call jobs against the in-process server from LocalBackend. The app side is the
 * CallOperator taken from the runtime, and the other party is a Peer registered on the same
 * server, whose signals are sent and awaited by hand. Progress is observed three ways: the call
 * state manager's flags, the strings the screens listener appends to events, and what the server
 * and the local call log database hold afterwards. Timed behaviour is checked by moving the
 * Robolectric main looper's clock forward and measuring how much clock time passed before the call
 * went idle.
 */
package app.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Pair;
import android.widget.FrameLayout;

import app.base.PeerConnectionManager;
import app.call.AppRuntime;
import app.call.listener.VideoViewProvider;
import app.call.model.CallParticipant;
import app.call.model.CallSession;
import app.call.model.CallState;
import app.call.model.ScreenCaptureState;
import app.drariro.LocalBackend;
import app.drariro.adapter.DrariroAdapter;
import app.prefs2.VoipPreferences;
import app.voip.call.CallSignalSender;
import app.voip.call.CallStateManager;
import app.voip.core.CallOperator;
import app.voip.engine.EngineManager;
import voip.calllog.CallLogManager;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.xiaomi.channel.voipsdk.proto.Account.UserInfo;
import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecord;
import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecordAction;
import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecordRequest;
import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecordResponse;
import com.xiaomi.channel.voipsdk.proto.Signal.AccountType;
import com.xiaomi.channel.voipsdk.proto.Signal.EventNotifyType;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalAction;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalPush;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalRequest;
import com.xiaomi.channel.voipsdk.proto.Signal.User;
import com.xiaomi.channel.voipsdk.proto.Stat.ActionType;
import com.xiaomi.channel.voipsdk.proto.Stat.ScribeStatRequest;

import db.dao.CallLog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The call jobs of the signaling layer, driven through CallOperator (AppRuntime.callTag) as the screens
 * drive it; the other device is a second client of the local server, driven by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallJobsTest extends LocalBackend {
    private static final long TIMEOUT_MS = 20_000;

    /**
     * Holds one string per screen callback, appended from the app's side while the test thread
     * polls and removes entries; hence a copy-on-write list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * The app's own uuid on the local server, set in signIn and used as the target of every peer
     * invite.
     */
    private long me;
    private CallOperator calls;

    /** What the call screens hear (app.base.PeerConnectionManager). */
    private final PeerConnectionManager.EventListener screens = new PeerConnectionManager.EventListener() {
        // Each callback writes a fixed word plus fields. For invite and accepted, the tests build
        // the expected string from the peer's uuid and the call mode, so timestamp and count must
        // carry those values here.
        @Override
        public void onInvite(CallState c) {
            events.add("invite " + c.timestamp + " " + c.count);
        }

        @Override
        public void onPeerAccepted(CallState c) {
            events.add("accepted " + c.timestamp + " " + c.count);
        }

        @Override
        public void onPeerChangeCallType(int mode) {
            events.add("mode " + mode);
        }

        @Override
        public void onPeerCancelled(long uuid) {
            events.add("cancelled " + uuid);
        }

        @Override
        public void onPeerTimeout(long id) {
            events.add("peer timeout " + id);
        }

        @Override
        public void onCallTimeout(CallState c) {
            events.add("ring timeout " + c.count);
        }

        @Override
        public void onNetworkError(long id) {
            events.add("network error " + id);
        }

        @Override
        public void onNewCallLog(CallSession s) {
            events.add("log " + s.sessionId);
        }
    };

    /** The call screen's video containers, one per member (CallActivity hands it over with initVoip). */
    private final VideoViewProvider videoViews = new VideoViewProvider() {
        // computeIfAbsent hands out one container per uid for the whole test, so a later lookup
        // sees the views the engine already attached to it.
        private final Map<Long, FrameLayout> containers = new ConcurrentHashMap<>();

        @Override
        public FrameLayout getVideoView(long uid) {
            return containers.computeIfAbsent(uid, u -> new FrameLayout(context));
        }

        // The layout callbacks are left empty; these tests need only the containers.
        @Override
        public void updateParticipants(List<ViewListener> users, int mode) {
        }

        @Override
        public void focusView(long uuid) {
        }

        @Override
        public void removeView(long uuid) {
        }

        @Override
        public void addView(long miid) {
        }

        @Override
        public void setMutedById(long uuid, boolean muted) {
        }

        @Override
        public void setVideoVisible(long miId, boolean visible) {
        }
    };

    /** The other device, which calls the app. */
    private final class Peer extends Device {
        Peer(long mid) {
            // Registers a separate client on the local server for the given mid; uuid, signal,
            // awaitSignal and pushes come from Device.
            super(registerDevice(mid));
        }

        /** Rings the app; returns the room. */
        long invite(int mode, String engine) {
            // The app is addressed by its vuid, with the same number as its account id.
            User app = new User.Builder().setVuid(me).setAccountId(String.valueOf(me)).setAccountType(AccountType.VUID).build();
            // The INVITE goes out with room 0 and the room id is taken from the server's answer;
            // later CANCEL, EVENT_NOTIFY and engine checks use that id.
            return signal(SignalAction.INVITE, 0, new SignalRequest.Builder().addAllToUsers(Collections.singletonList(app))
                    .setMode(mode).setGroupInviteType(1).setEngine(engine)).roomId;
        }
    }

    @Before
    public void signIn() {
        // Granted before any call so the app may read the telephony call state, which the busy
        // test sets to off-hook.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppRuntime runtime = AppRuntime.getInstance();
        // The two timeouts the timeout test measures against: 60 s for an unanswered outgoing
        // invite and 45 s for an incoming call nobody picks up.
        runtime.getConfig().inviteTimeoutMs = 60_000;
        runtime.getConfig().defaultTimeoutMs = 45_000;
        freshCalls();
        // The log manager singleton is cleared because every test counts call log rows from zero.
        CallLogManager.instance = null;
        // The listener is registered on the class, not an instance, so signOut removes it again;
        // otherwise later tests would also get events here.
        PeerConnectionManager.addListener(screens);
        calls = (CallOperator) runtime.callTag;

        me = onlineAs(8001).uuid;
    }

    @After
    public void signOut() {
        PeerConnectionManager.removeListener(screens);
    }

    private static CallStateManager state() {
        return CallStateManager.getInstance();
    }

    /** Waits for the screens to hear the event, and takes it off the list. */
    private void awaitEvent(String event) {
        // remove both checks for the event and consumes it in one step. Each identical event must
        // therefore be awaited once, and a repeated invite in a later phase is never matched by an
        // earlier one.
        waitFor("event " + event, () -> events.remove(event));
    }

    /**
     * Advances the clock a second at a time until the condition holds; returns the clock time it took
     * (at least the timeout that fired; the app's own work in between takes real time, not clock time).
     */
    private static long advanceUntil(String what, BooleanSupplier condition) {
        // Each poll idles the main looper one clock second before checking, so a 45 s timeout
        // needs at least 45 polls. The difference of the two uptime readings is the clock time the
        // tests compare with their timeouts.
        long start = SystemClock.uptimeMillis();
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
        return SystemClock.uptimeMillis() - start;
    }

    /** The app's engine is in the call's room: a device in the same RTC room sees it arrive. */
    private void assertEngineJoined(long roomId, long peerUuid) {
        Set<String> seen = new CopyOnWriteArraySet<>();
        // engineType 2 is checked with an Agora peer and any other value with a TRTC one; either
        // peer joins the call's room as the other device.
        if (EngineManager.instance.engineType == 2) {
            RtcEngine rtc = new RtcEngine(context, "peer", new IRtcEngineEventHandler() {
                @Override
                public void onUserJoined(int uid, int elapsed) {
                    seen.add(String.valueOf(uid));
                }
            });
            // Agora uids are ints, so the peer joins with its uuid cast to int and the app is
            // expected under me cast the same way.
            rtc.joinChannel("", String.valueOf(roomId), "", (int) peerUuid);
            waitFor("agora peer sees the app", () -> seen.contains(String.valueOf((int) me)));
            rtc.leaveChannel();
        } else {
            TRTCCloud trtc = new TRTCCloud(context);
            trtc.setListener(new TRTCCloudListener() {
                @Override
                public void onRemoteUserEnterRoom(String userId) {
                    seen.add(userId);
                }
            });
            // TRTC takes the user id as the full uuid in string form but the room as an int, so
            // only the room id is cast.
            trtc.enterRoom(new TRTCCloudDef.TRTCParams(1, String.valueOf(peerUuid), "", (int) roomId, "", ""), 0);
            waitFor("trtc peer sees the app", () -> seen.contains(String.valueOf(me)));
            trtc.exitRoom();
        }
    }

    /** The peer calls, the app rings and (as the call screen) attaches its views and accepts. */
    private long acceptedIncomingCall(Peer peer, int mode, String engine) {
        // Order matters: the invite must have reached the screens and put the app into group
        // ringing before the views are handed over and the call is accepted.
        long roomId = peer.invite(mode, engine);
        awaitEvent("invite " + peer.uuid + " " + mode);
        assertTrue(state().isGroupRinging());
        AppRuntime.getInstance().mediaEngine.initVoip(videoViews, 4, 16 / 9.0);
        calls.acceptCall(mode);
        waitFor("speaking", () -> state().isSpeaking());
        // The peer must receive ACCEPT carrying the same mode it invited with.
        assertEquals(mode, peer.awaitSignal(SignalAction.ACCEPT).mode.intValue());
        return roomId;
    }

    @Test
    public void outgoingCallConnectsJoinsTheRoomAndHangsUpWithALogRow() {
        // With no weight for Tencent the server picks Agora, which the INVITE's engine field then
        // confirms.
        server.tencentWeight = 0;
        Peer peer = new Peer(8002);
        AppRuntime.getInstance().mediaEngine.initVoip(videoViews, 4, 16 / 9.0);

        // Mode 2 is video in these tests, as isVideoCall confirms; mode 1 is voice.
        calls.makeCall(peer.uuid, 2);

        SignalPush invite = peer.awaitSignal(SignalAction.INVITE);
        assertEquals(me, invite.fromVuid.longValue());
        assertEquals(2, invite.mode.intValue());
        assertEquals("agora", invite.engine);
        // The state must be inviting and must also carry the room the server assigned to the
        // INVITE the peer saw.
        waitFor("inviting", () -> state().isInviting() && state().callInfo.roomId == invite.roomId);
        assertTrue(state().isVideoCall());

        // The peer accepts in the same room with a matching mode and engine, which moves the app
        // to speaking.
        peer.signal(SignalAction.ACCEPT, invite.roomId, new SignalRequest.Builder().setMode(2).setGroupInviteType(1).setEngine("agora"));

        waitFor("speaking", () -> state().isSpeaking());
        awaitEvent("accepted " + peer.uuid + " 2");
        // Joining the RTC room is checked from outside, by a second engine instance acting as the
        // peer.
        assertEngineJoined(invite.roomId, peer.uuid);

        calls.cancelCall();

        waitFor("idle", () -> state().isIdle());
        peer.awaitSignal(SignalAction.CANCEL);
        // A room id of 0 from the server shows that neither side is still in a room after the
        // hang-up.
        assertEquals(0, server.roomIdOf(peer.uuid));
        assertEquals(0, server.roomIdOf(me));
        waitFor("log row", () -> CallLogManager.getInstance().callLogDao.count() == 1);
        CallLog row = CallLogManager.getInstance().callLogDao.loadAll().get(0);
        assertEquals(2, row.getCallWay()); // outgoing
        assertEquals(1, row.getCallStatus().intValue()); // connected
        assertEquals(peer.uuid, row.getShowUserId().longValue());
        // The newest server record carries the local row's log id, so the finished call was stored
        // on the server as well.
        assertEquals(row.getLogId(), CallLogManager.getInstance().queryRecords(0).records.get(0).id);
        // The screens hear about the new row with its log id as the session id.
        awaitEvent("log " + row.getLogId());
    }
    @Test
    public void incomingCallIsAcceptedAsVoiceOrVideoOrRejected() {
        Peer peer = new Peer(8003);

        // Voice on TRTC; the peer hangs up.
        long roomId = acceptedIncomingCall(peer, 1, "tencent");
        assertFalse(state().isVideoCall());
        assertEngineJoined(roomId, peer.uuid);
        // The peer's CANCEL during speaking ends the call from its side; the screens hear it as
        // cancelled with the peer's uuid.
        peer.signal(SignalAction.CANCEL, roomId, new SignalRequest.Builder());
        awaitEvent("cancelled " + peer.uuid);
        waitFor("idle", () -> state().isIdle());
        waitFor("log row", () -> CallLogManager.getInstance().callLogDao.count() == 1);
        CallLog row = CallLogManager.getInstance().callLogDao.loadAll().get(0);
        assertEquals(1, row.getCallWay()); // incoming
        assertEquals(5, row.getCallStatus().intValue()); // answered
        // The row keeps the voice mode 1 as its call type.
        assertEquals(1, row.getCallType());

        // Video on Agora; the app hangs up.
        roomId = acceptedIncomingCall(peer, 2, "agora");
        assertTrue(state().isVideoCall());
        assertEngineJoined(roomId, peer.uuid);
        // This time the app ends the call, so the peer is the one that receives CANCEL.
        calls.cancelCall();
        peer.awaitSignal(SignalAction.CANCEL);
        waitFor("idle", () -> state().isIdle());

        // Rejected while ringing.
        roomId = peer.invite(1, "tencent");
        // The same peer rings again; awaitEvent removed the first invite event, so this match is
        // the new ring.
        awaitEvent("invite " + peer.uuid + " 1");
        calls.cancelCall();
        // Declining sends CANCEL for the very room this invite created, and afterwards the server
        // holds no room for the peer.
        assertEquals(roomId, peer.awaitSignal(SignalAction.CANCEL).roomId.longValue());
        waitFor("idle", () -> state().isIdle());
        assertEquals(0, server.roomIdOf(peer.uuid));
        // Each phase leaves one row: answered voice, answered video and the rejected ring.
        waitFor("three log rows", () -> CallLogManager.getInstance().callLogDao.count() == 3);
    }

    @Test
    public void ringingCallIsLoggedRefusedWhenDeclinedAndMissedWhenThePeerCancels() {
        Peer peer = new Peer(8012);
        // The user declines while it rings.
        peer.invite(1, "tencent");
        awaitEvent("invite " + peer.uuid + " 1");
        // cancelCall while the call is only ringing is a decline, logged below with the refuse
        // status.
        calls.cancelCall();
        peer.awaitSignal(SignalAction.CANCEL);
        waitFor("log row", () -> CallLogManager.getInstance().callLogDao.count() == 1);
        CallLog refused = CallLogManager.getInstance().callLogDao.loadAll().get(0);
        assertEquals(1, refused.getCallWay()); // incoming
        assertEquals(7, refused.getCallStatus().intValue()); // status_refuse_call

        // The peer cancels while it rings.
        waitFor("idle", () -> state().isIdle());
        // The second ring starts only after the declined call has gone idle.
        long roomId = peer.invite(1, "tencent");
        awaitEvent("invite " + peer.uuid + " 1");
        peer.signal(SignalAction.CANCEL, roomId, new SignalRequest.Builder());
        awaitEvent("cancelled " + peer.uuid);
        waitFor("two log rows", () -> CallLogManager.getInstance().callLogDao.count() == 2);
        for (CallLog row : CallLogManager.getInstance().callLogDao.loadAll()) {
            // The refused row is skipped by log id; the remaining row, from the second ring, must
            // be missed.
            if (!row.getLogId().equals(refused.getLogId())) {
                assertEquals(6, row.getCallStatus().intValue()); // status_missed_call
            }
        }
    }

    @Test
    public void inviteIsAnsweredBusyDuringACallOrAPhoneCall() {
        Peer first = new Peer(8004);
        Peer second = new Peer(8005);
        long roomId = acceptedIncomingCall(first, 1, "tencent");

        // A second peer invites while the first call is speaking. The app answers BUSY from its
        // own vuid for the second room and keeps the first call as it is.
        long otherRoom = second.invite(2, "agora");
        SignalPush busy = second.awaitSignal(SignalAction.BUSY);
        assertEquals(me, busy.fromVuid.longValue());
        assertEquals(otherRoom, busy.roomId.longValue());
        assertTrue(state().isSpeaking());
        assertEquals(roomId, state().callInfo.roomId);
        calls.cancelCall();
        waitFor("idle", () -> state().isIdle());

        // The phone line is taken: the app answers busy and does not ring.
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow TelephonyManager now reports an off-hook phone call.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        second.invite(1, "tencent");
        second.awaitSignal(SignalAction.BUSY);
        assertTrue(state().isIdle());
        // The earlier busy invite used mode 2, so only this mode 1 invite could have produced the
        // string; its absence shows the app never rang.
        assertFalse(events.contains("invite " + second.uuid + " 1"));
    }

    @Test
    public void unansweredCallsEndAtTheirTimeouts() {
        Peer peer = new Peer(8006);

        // Outgoing: the peer rings but never answers (inviteTimeoutMs).
        calls.makeCall(peer.uuid, 1);
        peer.awaitSignal(SignalAction.INVITE);
        // Clock measurement starts only once the app is in GROUP_INVITING, so the elapsed time
        // covers the invite timeout itself.
        waitFor("inviting", () -> state().state == app.voip.call.CallState.GROUP_INVITING);
        long took = advanceUntil("invite timeout", () -> state().isIdle());
        // At least the 60 s inviteTimeoutMs set in signIn must pass; the app then reports a peer
        // timeout and sends CANCEL.
        assertTrue("took " + took, took >= 60_000);
        awaitEvent("peer timeout " + peer.uuid);
        peer.awaitSignal(SignalAction.CANCEL);

        // Incoming: the app rings and nobody answers (defaultTimeoutMs).
        peer.invite(2, "agora");
        awaitEvent("invite " + peer.uuid + " 2");
        // Here the 45 s defaultTimeoutMs applies, and the ring timeout event carries the mode, 2.
        took = advanceUntil("ring timeout", () -> state().isIdle());
        assertTrue("took " + took, took >= 45_000);
        awaitEvent("ring timeout 2");
        peer.awaitSignal(SignalAction.CANCEL);
    }

    @Test
    public void inviteWithoutAReplyEndsAfterTenSeconds() {
        Peer peer = new Peer(8007);
        // The engine is chosen locally (the server could not be asked), then the INVITE gets no answer.
        AppRuntime.getInstance().engineOverride.enabled = true;
        // With the override on and Agora off, the engine is picked locally, so makeCall proceeds
        // while the connection is down.
        AppRuntime.getInstance().engineOverride.useAgora = false;
        setNetwork(false);
        // The test waits until the adapter itself reports the lost connection before calling.
        waitFor("offline", () -> !DrariroAdapter.getInstance().isConnected());

        calls.makeCall(peer.uuid, 1);
        // SEND_GROUP_INVITE is the state while the INVITE waits for the server's reply.
        waitFor("invite sent", () -> state().state == app.voip.call.CallState.SEND_GROUP_INVITE);

        long took = advanceUntil("no-reply timeout", () -> state().isIdle());
        // At least 10 s of clock time pass before idle, and the peer received nothing.
        assertTrue("took " + took, took >= 10_000);
        assertTrue(peer.pushes.isEmpty());
    }

    @Test
    public void lostHeartbeatEndsTheCall() {
        Peer peer = new Peer(8008);
        long roomId = acceptedIncomingCall(peer, 1, "tencent");

        // An answered heartbeat clears its check. (The peer's notify is handled after the answer.)
        CallSignalSender.instance.sendHeartBeat();
        peer.signal(SignalAction.EVENT_NOTIFY, roomId, new SignalRequest.Builder().setEventNotifyType(EventNotifyType.MODE_SWITCH).setMode(1));
        awaitEvent("mode 1");
        // Forty seconds is more than the 30 s heartbeat timeout measured below, so the check for
        // the answered heartbeat is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        AtomicReference<Boolean> checked = new AtomicReference<>();
        // The read is posted on the sender's queue so it runs behind any queued check; a null
        // value means it has not run yet.
        CallSignalSender.instance.post(() -> checked.set(state().isSpeaking())); // after any check now due
        waitFor("checks run", () -> checked.get() != null);
        assertTrue(checked.get());

        // Without a network the next one goes unanswered: the call ends 30 s later.
        setNetwork(false);
        CallSignalSender.instance.sendHeartBeat();
        long took = advanceUntil("heartbeat timeout", () -> state().isIdle());
        assertTrue("took " + took, took >= 30_000);
        // The screens hear the lost heartbeat as a network error with the app's own uuid.
        awaitEvent("network error " + me);

        // A peer that stopped sending heartbeats is dropped by the server, which ends the call here.
        setNetwork(true);
        waitFor("online", LocalBackend::online);
        roomId = acceptedIncomingCall(peer, 1, "tencent");
        // Moving the server's clock past memberTimeoutMs plus one second makes the peer, which
        // sends no heartbeats, look stale when the app's heartbeat reaches the server. The server
        // then kicks the peer, and the app treats this as a cancel.
        server.clock = () -> System.currentTimeMillis() + server.memberTimeoutMs + 1000;
        CallSignalSender.instance.sendHeartBeat();
        assertEquals(roomId, peer.awaitSignal(SignalAction.KICK).roomId.longValue());
        awaitEvent("cancelled " + peer.uuid);
        waitFor("idle", () -> state().isIdle());
    }

    @Test
    public void switchingBetweenVoiceAndVideoReachesThePeer() {
        Peer peer = new Peer(8009);
        long roomId = acceptedIncomingCall(peer, 1, "tencent");

        // changeCallType flips the local video flag and also sends the peer an EVENT_NOTIFY of
        // type MODE_SWITCH with the new mode.
        calls.changeCallType(2);
        SignalPush toVideo = peer.awaitSignal(SignalAction.EVENT_NOTIFY);
        assertEquals(EventNotifyType.MODE_SWITCH, toVideo.eventNotifyType);
        assertEquals(2, toVideo.mode.intValue());
        assertTrue(state().isVideoCall());
        calls.changeCallType(1);
        assertEquals(1, peer.awaitSignal(SignalAction.EVENT_NOTIFY).mode.intValue());
        assertFalse(state().isVideoCall());

        // The peer switches: the call screen hears it.
        peer.signal(SignalAction.EVENT_NOTIFY, roomId, new SignalRequest.Builder().setEventNotifyType(EventNotifyType.MODE_SWITCH).setMode(2));
        // The peer's switch reaches the screens as onPeerChangeCallType with mode 2.
        awaitEvent("mode 2");
    }

    @Test
    public void peerTurningItsVideoOffAndOnKeepsOneRemoteView() {
        Peer peer = new Peer(8011);
        long roomId = acceptedIncomingCall(peer, 2, "agora");
        // A bare Agora engine joins the room as the peer with video on, so the app attaches one
        // remote view in the peer's container.
        RtcEngine rtc = new RtcEngine(context, "peer", new IRtcEngineEventHandler() {
        });
        rtc.enableVideo();
        rtc.joinChannel("", String.valueOf(roomId), "", (int) peer.uuid);
        FrameLayout remote = videoViews.getVideoView(peer.uuid);
        waitFor("peer's view", () -> remote.getChildCount() == 1);

        // The peer's camera goes off and on twice; each return must reuse the existing view rather
        // than add another.
        for (int i = 0; i < 2; i++) {
            rtc.muteLocalVideoStream(true);
            rtc.muteLocalVideoStream(false);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The count is taken before the peer leaves and the call ends. It is asserted only after
        // cleanup, so a failure still leaves the app idle.
        int views = remote.getChildCount();
        rtc.leaveChannel();
        calls.cancelCall();
        waitFor("idle", () -> state().isIdle());
        assertEquals(1, views);
    }

    /** The av flags of the AV_SWITCH usage records the server got, in order (camera 1, screen 2, video 4, audio 8). */
    private List<Integer> avSwitches(int count) {
        // server.stats returns every usage record so far, so the list is rebuilt on each poll and
        // the wait ends only at exactly count AV_SWITCH records.
        List<Integer> av = new ArrayList<>();
        waitFor(count + " AV_SWITCH records", () -> {
            av.clear();
            for (ScribeStatRequest s : server.stats(me)) {
                if (s.actionType == ActionType.AV_SWITCH) {
                    av.add(s.avType);
                }
            }
            return av.size() == count;
        });
        return av;
    }

    @Test
    public void usageRecordsFollowTheMuteButtonTheCallTypeAndTheScreen() {
        Peer peer = new Peer(8010);
        acceptedIncomingCall(peer, 1, "tencent");

        // The call screen's mute button in a voice call: audio off, no video.
        AppRuntime.getInstance().mediaEngine.muteLocalAudio(true);
        // Audio muted in a voice call sets no flag, so the first record is 0.
        assertEquals(Collections.singletonList(0), avSwitches(1));
        // Turned to video, then unmuted: audio, video and camera on.
        calls.changeCallType(2);
        AppRuntime.getInstance().mediaEngine.muteLocalAudio(false);
        // Audio 8 plus video 4 plus camera 1 gives 13.
        assertEquals(Arrays.asList(0, 13), avSwitches(2));
        // Controlled in remote control, as the call screen starts it: the screen goes out, not the camera.
        AppRuntime.getInstance().mediaEngine.useDevice("SCREEN_SHARE_SOURCE", new ScreenCaptureState());
        AppRuntime.getInstance().mediaEngine.muteLocalVideo(false);
        // With the screen as the video source, audio 8 plus video 4 plus screen 2 gives 14.
        assertEquals(Arrays.asList(0, 13, 14), avSwitches(3));
    }

    private Pair<List<CallSession>, Boolean> records(boolean reset) {
        // getRecords answers through a callback, and the reference keeps the page until the test
        // thread sees it. The Pair's second value says whether more pages follow, as the paging
        // test shows.
        AtomicReference<Pair<List<CallSession>, Boolean>> page = new AtomicReference<>();
        calls.getRecords(reset, page::set);
        waitFor("records", () -> page.get() != null);
        return page.get();
    }

    private static List<String> ids(Pair<List<CallSession>, Boolean> page) {
        List<String> ids = new ArrayList<>();
        for (CallSession s : page.first) {
            ids.add(s.sessionId);
        }
        return ids;
    }

    /** Records srv-1 (oldest) to srv-count on the server, as the user's other phones left them. */
    private void serverRecords(int count) {
        List<CallRecord> remote = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            UserInfo user = new UserInfo.Builder().setUuid(777L).build();
            // Timestamps rise with i, so srv-count is the newest record. All records share one
            // user, the same call way and the same status.
            remote.add(new CallRecord.Builder().setId("srv-" + i).setTimestamp(1000L * i).setCallWay(1).setCallStatus(5)
                    .addAllUsers(Collections.singletonList(user)).build());
        }
        // The records are added straight through the adapter, and the test requires a response
        // code of 0.
        assertEquals(0, (int) DrariroAdapter.sendRequest("voipsdk.signal.callrecord_manager", new CallRecordRequest.Builder()
                .setAction(CallRecordAction.ADD).setVuid(me).addAllRecords(remote).build(), CallRecordResponse.ADAPTER).getCode());
    }

    @Test
    public void homeListAskedAgainOnConnectShowsTheNewestServerRecordsOnANewPhone() throws InterruptedException {
        // The stored preferences are cleared first, so the app behaves as on a new phone.
        VoipPreferences.clear2();
        serverRecords(60);
        // The home screen asks on start, and again on connect while the first page is still on its
        // way to the screen (so not stored yet); the second answer replaces the list.
        AtomicReference<Pair<List<CallSession>, Boolean>> first = new AtomicReference<>();
        AtomicReference<Pair<List<CallSession>, Boolean>> second = new AtomicReference<>();
        calls.getRecords(true, first::set);
        long deadline = System.currentTimeMillis() + WAIT_MS;
        // The loop polls on real time, not the looper clock, until the first answer has set
        // key_call_log_timestamp; the second request therefore lands after that point but before
        // the screen has the page.
        while (VoipPreferences.preferences.getLong("key_call_log_timestamp", 0L) == 0L) {
            assertTrue("first page", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
        calls.getRecords(true, second::set);
        waitFor("both pages", () -> first.get() != null && second.get() != null);
        assertEquals("srv-60", second.get().first.get(0).sessionId);
    }

    @Test
    public void callLogListsLocalPagesThenServerPagesAndDeletesOnBoth() {
        VoipPreferences.clear2();
        // With two server records per page, the three server-only records take two pages.
        server.recordPageSize = 2;
        CallLogManager logs = CallLogManager.getInstance();
        // 201 calls stored here, and three older ones only on the server (from an earlier install).
        List<CallSession> local = new ArrayList<>();
        for (int i = 0; i < 201; i++) {
            CallSession s = new CallSession();
            s.sessionId = "local-" + i;
            // startTime rises with i, so local-200 is the newest local row and heads the first
            // page.
            s.startTime = 10_000 + i;
            CallParticipant p = new CallParticipant();
            p.uuid = 777;
            s.addParticipant(p);
            local.add(s);
        }
        // The rows are saved asynchronously, so the row count is awaited before listing.
        logs.saveRecordsAsync(local, false);
        serverRecords(3);
        waitFor("local rows", () -> logs.callLogDao.count() == 201);
        // The row object is kept so a later reference comparison can tell when a listing has
        // stored it again.
        CallLog stored = logs.callLogDao.load("local-7");

        Pair<List<CallSession>, Boolean> page = records(true);
        // The first local page holds 200 rows, newest first, with more to come.
        assertEquals(200, page.first.size());
        assertEquals("local-200", page.first.get(0).sessionId);
        assertTrue(page.second);
        page = records(false);
        // The last local row ends the local pages with false; the following call still moves on to
        // the server's pages, newest first.
        assertEquals(Collections.singletonList("local-0"), ids(page));
        assertFalse(page.second);
        page = records(false);
        assertEquals(Arrays.asList("srv-3", "srv-2"), ids(page));
        assertTrue(page.second);
        page = records(false);
        assertEquals(Collections.singletonList("srv-1"), ids(page));
        assertFalse(page.second);
        // 204 is 201 local rows plus 3 server rows, because listed server pages are kept locally.
        waitFor("server pages kept", () -> logs.callLogDao.count() == 204);
        // The app stores each page it lists again (as new row objects); the deletion waits for the
        // first page's, which would otherwise put local-7 back.
        waitFor("first page stored again", () -> logs.callLogDao.load("local-7") != stored);

        AtomicReference<Boolean> deleted = new AtomicReference<>();
        // One server id and one local id are deleted in a single call; the callback gets TRUE once
        // this is done.
        calls.deleteRecord(Arrays.asList("srv-3", "local-7"), deleted::set);
        waitFor("deleted", () -> Boolean.TRUE.equals(deleted.get()));
        // 202 is 204 minus the two deleted rows, and srv-3 is gone from the server too, leaving
        // srv-2 and srv-1.
        waitFor("local rows gone", () -> logs.callLogDao.count() == 202);
        assertEquals(null, logs.callLogDao.load("srv-3"));
        List<String> left = new ArrayList<>();
        for (CallRecord r : logs.queryRecords(0).records) {
            left.add(r.id);
        }
        assertEquals(Arrays.asList("srv-2", "srv-1"), left);
    }
}
