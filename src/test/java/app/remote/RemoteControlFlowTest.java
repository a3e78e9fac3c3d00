/*
 * Drives both sides of remote assistance against the local server, with the app on one side and a
 * Peer device on the other. Peer sends remote-control JSON to the app as THIRD_PARTY EVENT_NOTIFY
 * signals tagged with msg_key REMOTE_CONTROL. awaitControl picks the app's replies of a given type
 * out of the same kind of signal. signIn replaces the SessionState, ControlManager and
 * InputInjector singletons before going online as 8501, so no state leaks between tests. Each test
 * then moves step by step through ControlState, polled through state(), until control ends in
 * IDLE.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import app.account.wire.ConfirmCodeC2sReq;
import app.account.wire.ConfirmCodeC2sRsp;
import app.account.wire.ControllerVerifiedPush;
import app.account.wire.GetConfirmCodeC2sReq;
import app.account.wire.GetConfirmCodeC2sRsp;
import app.call.model.CallState;
import app.core.call.remote.window.FloatRemoteControlWindow;
import app.drariro.LocalBackend;
import app.manager.SessionState;
import app.prefs.Preferences;
import app.remote.control.ControlManager;
import app.remote.control.ControlState;
import app.remote.inject.InputInjector;
import app.remote.touch.ScreenControlManager;
import app.voip.call.CallStateManager;

import com.mi.drariro.sdk.server.LocalServer;
import com.xiaomi.channel.voipsdk.proto.Signal.AccountType;
import com.xiaomi.channel.voipsdk.proto.Signal.EventNotifyType;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalAction;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalPush;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalRequest;
import com.xiaomi.channel.voipsdk.proto.Signal.User;
import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.CallActivity;
import com.xiaomi.mitime.activity.MakeCallActivity;
import com.xiaomi.mitime.remotecontrol.screen.RemoteControlPanel;
import com.xiaomi.mitime.remotecontrol.screen.VideoMaskView;
import com.xiaomi.mitime.remotecontrol.security.PopUpActivity;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/**
 * Remote assistance end to end. The helper opens the asker's link, calls in control mode,
 * enters the code the asker's phone shows and takes control; the asker's phone gets that code, is
 * told by the server that the helper is verified, and takes the helper's touches. The app plays one
 * side; the other phone is a second client of the local server, driven by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlFlowTest extends LocalBackend {
    /**
     * uuid of the app's signed-in account; Peer addresses its messages to it.
     */
    private long me;

    /** The other phone, which also talks remote control over the call. */
    private final class Peer extends Device {
        Peer(long mid) {
            // Each Peer registers its own device with the server under the given mid.
            super(registerDevice(mid));
        }

        /** A remote-control message to the app, tagged as RemoteControlUtil tags its own. */
        void control(long roomId, JSONObject message) throws JSONException {
            // The app's user is identified by its vuid, with the same value as its account id.
            User app = new User.Builder().setVuid(me).setAccountId(String.valueOf(me)).setAccountType(AccountType.VUID).build();
            // The JSON goes in the client pass-through field. Note that put("msg_key") adds the
            // tag to the caller's own JSONObject.
            signal(SignalAction.EVENT_NOTIFY, roomId, new SignalRequest.Builder().addAllToUsers(Collections.singletonList(app))
                    .setEventNotifyType(EventNotifyType.THIRD_PARTY)
                    .setClientPassThrough(message.put("msg_key", "REMOTE_CONTROL").toString()));
        }

        /** The next remote-control message of this type that the app sent. */
        JSONObject awaitControl(String type) throws JSONException {
            // The predicate accepts only THIRD_PARTY notifications whose JSON type equals the one
            // asked for, so other remote-control messages do not satisfy this wait.
            SignalPush push = await("peer gets " + type, LocalServer.signalCommand(SignalAction.EVENT_NOTIFY),
                    SignalPush.ADAPTER::decode, p -> p.eventNotifyType == EventNotifyType.THIRD_PARTY
                            && type.equals(new JSONObject(p.clientPassThrough).optString("type")));
            JSONObject message = new JSONObject(push.clientPassThrough);
            // Every message the app sends must carry the same REMOTE_CONTROL tag that Peer puts on
            // its own.
            assertEquals("REMOTE_CONTROL", message.getString("msg_key"));
            return message;
        }
    }

    @Before
    public void signIn() {
        // Calls need the phone-state, audio and camera permissions granted before any call screen
        // starts.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        freshCalls();
        // The singletons are replaced with new instances so no control state or session from an
        // earlier test carries over.
        SessionState.SingletonHolder.instance = new SessionState();
        ControlManager.INSTANCE = new ControlManager();
        InputInjector.clear();
        server.tencentWeight = 0;

        me = onlineAs(8501).uuid;
    }

    @After
    public void signOut() {
        // Screen control is released and the float window hidden after every test, including
        // failed ones.
        ScreenControlManager.getInstance().release();
        FloatRemoteControlWindow.INSTANCE.hideWindow();
    }

    /**
     * Tests poll this ControlManager state to follow each step of the flow.
     */
    private static ControlState state() {
        return ControlManager.getInstance().state;
    }

    @Test
    public void helperOpensTheLinkEntersTheCodeAndTakesControl() throws Exception {
        Peer asker = new Peer(8502);
        Preferences.putBoolean("pref_key_privacy_once_new", true);
        // The link is the same one the asker shares, with the asker's uuid as targetid.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://service.appvendor.example/remote_assistance/index.html?targetid=" + asker.uuid));
        MakeCallActivity home = Robolectric.buildActivity(MakeCallActivity.class, link).setup().get();
        waitFor("asked whether to help", () -> home.remoteDialog != null && home.remoteDialog.isShowing());
        // The confirmation dialog must name the asker's uuid before OK is clicked.
        assertTrue(home.remoteDialog.mDetail.getText().toString().contains(String.valueOf(asker.uuid)));
        home.remoteDialog.mOk.performClick();

        Intent callScreen = started(CallActivity.class);
        assertTrue(callScreen.getBooleanExtra("KEY_REMOTE_CONTROL_MODE", false));
        CallActivity call = Robolectric.buildActivity(CallActivity.class, callScreen).setup().get();
        // The asker receives the app's INVITE; its roomId and its mode and engine are reused for
        // the ACCEPT and for every control message.
        SignalPush invite = asker.awaitSignal(SignalAction.INVITE);
        assertEquals(me, invite.fromVuid.longValue());
        long roomId = invite.roomId;
        asker.signal(SignalAction.ACCEPT, roomId, new SignalRequest.Builder().setMode(invite.mode)
                .setGroupInviteType(1).setEngine(invite.engine));

        // Once the asker answers, the helper's phone asks to control; the asker's phone gets a code
        // for this helper and invites it.
        asker.awaitControl("controller_invite");
        GetConfirmCodeC2sReq.GetConfirmCodeC2sReqBuilder ask = new GetConfirmCodeC2sReq.GetConfirmCodeC2sReqBuilder();
        ask.from = asker.uuid;
        ask.to = me;
        // The asker's side requests the code for the helper, me, as the asker's app would, and
        // keeps it to compare with what the helper enters.
        String code = GetConfirmCodeC2sRsp.ADAPTER.decode(asker.request("voip.assist.getconfirmcode", ask.build().encode())).code;
        // controlled_invite, with a screen ratio and support_control, makes the helper's phone
        // open the code dialog.
        asker.control(roomId, new JSONObject().put("type", "controlled_invite").put("screen_ratio", 2.0)
                .put("support_control", true));
        waitFor("code asked for", () -> call.assistanceDialog != null && call.assistanceDialog.isShowing());
        assertEquals(ControlState.CONTROLLER_CODE_ENTERING, state());

        // A wrong code is refused by the server and asked for again.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        // Setting the text alone submits the code. The refusal shows as the field emptying while
        // the state stays CONTROLLER_CODE_ENTERING.
        call.assistanceCodeView.getConfirmCode().setText(wrong);
        waitFor("asked again", () -> state() == ControlState.CONTROLLER_CODE_ENTERING
                && call.assistanceCodeView.getConfirmCode().length() == 0);
        assertTrue(call.assistanceDialog.isShowing());

        call.assistanceCodeView.getConfirmCode().setText(code);
        // The server's assist push to the asker must name this account as the verified helper.
        ControllerVerifiedPush verified = asker.await("asker told", LocalServer.PUSH_ASSIST,
                ControllerVerifiedPush.ADAPTER::decode, push -> true);
        assertEquals(me, verified.uid.longValue());
        // After verification the helper waits in CONTROLLER_WAITING until the asker sends
        // controlled_ready.
        waitFor("waiting for the asker", () -> state() == ControlState.CONTROLLER_WAITING);

        asker.control(roomId, new JSONObject().put("type", "controlled_ready"));
        waitFor("controlling", () -> state() == ControlState.CONTROLLER_BEING_CONTROLLING);

        // The panel's back key goes to the asker's phone.
        RemoteControlPanel panel = call.findViewById(R.id.mrtc_remote_control_panel);
        assertNotNull(panel);
        panel.backIcon.performClick();
        assertEquals("back", asker.awaitControl("controller_move").getString("action"));

        // A swipe on the asker's screen, then Home, reach the asker's phone in that order.
        VideoMaskView screen = call.findViewById(R.id.mrtc_video_mask_view);
        long down = SystemClock.uptimeMillis();
        // Down at (10,10), a 600 ms pause, then a move and an up at (10,300). The asker must see
        // first_move, up and then home, in that order.
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        SystemClock.sleep(600);
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_MOVE, 10, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, 10, 300, 0));
        panel.homeIcon.performClick();
        for (String action : new String[] {"first_move", "up", "home"}) {
            assertEquals(action, asker.awaitControl("controller_move").getString("action"));
        }

        // The asker stops assistance: this phone leaves controlling.
        asker.control(roomId, new JSONObject().put("type", "cancel"));
        // A cancel from the asker returns this phone's ControlManager to IDLE.
        waitFor("control ended", () -> state() == ControlState.IDLE);
    }

    @Test
    public void askerGetsACodeIsVerifiedAndTakesTheHelpersTouches() throws Exception {
        // Overlays are allowed so the float control window can be shown once control starts.
        ShadowSettings.setCanDrawOverlays(true);
        Peer helper = new Peer(8503);
        User app = new User.Builder().setVuid(me).setAccountId(String.valueOf(me)).setAccountType(AccountType.VUID).build();
        // The helper invites the app into a new room; the reply gives the roomId used by the later
        // control messages.
        long roomId = helper.signal(SignalAction.INVITE, 0, new SignalRequest.Builder()
                .addAllToUsers(Collections.singletonList(app)).setMode(1).setGroupInviteType(1).setEngine("agora")).roomId;
        waitFor("ringing", () -> CallStateManager.getInstance().isGroupRinging());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CallState ringing = new CallState();
        // The ringing call is keyed by the helper's uuid with a count of 1, so CallActivity opens
        // on that incoming call.
        ringing.timestamp = helper.uuid;
        ringing.count = 1;
        CallActivity.startOutgoingCall(host, ringing);
        CallActivity call = Robolectric.buildActivity(CallActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        call.ringAcceptAudioLayout.performClick();
        helper.awaitSignal(SignalAction.ACCEPT);

        // The helper asks to control: the phone asks to record its screen first.
        helper.control(roomId, new JSONObject().put("type", "controller_invite"));
        // A one-element array holds the result because the lambda can only capture effectively
        // final variables.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitFor("screen capture asked", () -> {
            ShadowActivity.IntentForResult next = shadowOf(call).getNextStartedActivityForResult();
            // Other activities started for a result are skipped and dropped until the one with
            // request code 3000, the screen-capture request.
            while (next != null && next.requestCode != 3000) {
                next = shadowOf(call).getNextStartedActivityForResult();
            }
            return (asked[0] = next) != null;
        });
        ShadowActivity.IntentForResult capture = asked[0];
        // RESULT_OK grants screen capture; only then does the phone ask the server for a code.
        shadowOf(call).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

        // The phone gets a code from the server, shows it and invites the helper.
        JSONObject invite = helper.awaitControl("controlled_invite");
        assertTrue(invite.getBoolean("support_control"));
        assertTrue(call.assistanceDialog.isShowing());
        String code = ((TextView) call.assistanceDialog.findViewById(R.id.assistance_code)).getText().toString();
        // The code shown on this phone has six characters.
        assertEquals(6, code.length());

        // The helper types the code it was told; the server tells the phone the helper is verified.
        ConfirmCodeC2sReq.ConfirmCodeC2sReqBuilder confirm = new ConfirmCodeC2sReq.ConfirmCodeC2sReqBuilder();
        // from is the asker (this app) and to is the helper, the same roles as in the
        // getconfirmcode request of the other test.
        confirm.from = me;
        confirm.to = helper.uuid;
        confirm.code = code;
        assertEquals(0, ConfirmCodeC2sRsp.ADAPTER.decode(helper.request("voip.assist.confirmcode", confirm.build().encode())).retCode.intValue());
        helper.awaitControl("controlled_ready");
        // Once verified, the phone is being controlled, the call screen finishes, and the float
        // window view exists.
        assertEquals(ControlState.CONTROLLED_BEING_CONTROLLED, state());
        assertTrue(call.isFinishing());
        assertNotNull(FloatRemoteControlWindow.INSTANCE.view);

        // A tap of the helper's reaches this phone's screen.
        JSONObject point = new JSONObject().put("id", 0).put("mx", 0.5).put("my", 0.5).put("ux", 0.5).put("uy", 0.5);
        helper.control(roomId, new JSONObject().put("type", "controller_move").put("action", "up")
                .put("duration", 100).put("data", new JSONArray().put(point)));
        // One "up" action with a 100 ms duration is injected as at least a down event and an up
        // event.
        waitFor("touch reached the screen", () -> InputInjector.getInjectedEvents().size() >= 2);
        List<InputEvent> touches = InputInjector.getInjectedEvents();
        assertEquals(MotionEvent.ACTION_DOWN, ((MotionEvent) touches.get(0)).getActionMasked());
        assertEquals(MotionEvent.ACTION_UP, ((MotionEvent) touches.get(touches.size() - 1)).getActionMasked());

        // "Stop assistance" in the security pop-up (a tap on the float window) ends control here and
        // tells the helper.
        FloatRemoteControlWindow.INSTANCE.view.performClick();
        PopUpActivity popUp = Robolectric.buildActivity(PopUpActivity.class, started(PopUpActivity.class)).setup().get();
        popUp.dialog.alertController.negativeButton.performClick();
        helper.awaitControl("cancel");
        assertEquals(ControlState.IDLE, state());
    }
}
