/*
 * Drives the call screen through three calls between two registered devices, started from a plain
 * host activity. Each test asks CallActivity's static starters for an intent, takes it off the
 * host's shadow and builds the call screen from it. It then clicks the screen's buttons and checks
 * which button groups are visible and the shared SessionState singleton's mode, failed and online
 * fields. The main looper is idled after each click, so work the click posts has run before the
 * asserts.
 */
package com.xiaomi.mitime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.call.model.CallState;
import app.drariro.LocalBackend;
import app.manager.SessionState;

import com.xiaomi.channel.voipsdk.proto.Account.DeviceLoginC2sRsp;
import com.xiaomi.mitime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J13, J14, J17: the call screen. Calling out shows cancel and "voice only"; a ringing call shows
 * decline and answer; answering leads to the in-call buttons (mute, speaker, hang up); hanging up
 * closes the screen and ends the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallActivityTest extends LocalBackend {

    /**
     * Id of the second device, used as the other side of every call.
     */
    private long peer;

    /** The screen the call screen is started from. */
    private android.app.Activity host;

    @Before
    public void setUp() throws Exception {
        CallUiFixture.install();
        // Built first so that the starters have an activity to start from and its shadow records
        // the intent.
        host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DeviceLoginC2sRsp me = registerDevice(8101);
        peer = registerDevice(8102).uuid;
        storeAccount(me, me.passToken);
        accountPrepared();
        // Blocks until LocalBackend reports online, so no call starts before the account is up.
        waitFor("online", LocalBackend::online);
        // Granted beforehand so the call screen never has to ask for audio or camera access.
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    private Intent started() {
        // Fails the test here if the starter launched nothing, rather than failing later inside
        // buildActivity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static int visibility(CallActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void ringingVoiceCallIsAnsweredAndHungUp() {
        CallState state = new CallState();
        // The peer's id travels in the state's timestamp field; count 1 brings up the audio ring
        // buttons, and count 2 in the third test brings up the video ones.
        state.timestamp = peer;
        state.count = 1;
        CallActivity.startOutgoingCall(host, state);
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class, started()).setup();
        CallActivity activity = controller.get();

        // While the ring buttons show the mode is 101; answering moves it to 102 and hanging up to
        // 0.
        assertEquals(101, SessionState.SingletonHolder.instance.mode);
        assertEquals(View.VISIBLE, visibility(activity, R.id.ring_op_audio));
        assertEquals(View.GONE, visibility(activity, R.id.ring_op_video));
        assertEquals(View.GONE, visibility(activity, R.id.call_op));
        assertEquals(activity.getString(R.string.require_for_audio_call), activity.audioStatusText.getText().toString());

        activity.ringAcceptAudioLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(102, SessionState.SingletonHolder.instance.mode);
        // failed stays true for the whole answered call and is cleared by the hang-up, as checked
        // further down.
        assertTrue(SessionState.SingletonHolder.instance.failed);
        assertEquals(View.VISIBLE, visibility(activity, R.id.speaking_op));
        assertEquals(View.GONE, visibility(activity, R.id.ring_op_audio));
        // J22: the ongoing-call notification.
        android.app.NotificationManager notifications = (android.app.NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The ongoing-call notification is looked up under id 1003, and the same id must be empty
        // after the hang-up.
        assertNotNull(shadowOf(notifications).getNotification(1003));

        // Each toggle is compared with its value before the click, so the test holds whatever the
        // initial mute and speaker states are.
        boolean muted = activity.muted;
        activity.speakingLeftLayout.performClick();
        assertEquals(!muted, activity.muted);
        boolean speaker = activity.speakerOn;
        activity.speakingRightLayout.performClick();
        assertEquals(!speaker, activity.speakerOn);

        activity.speakingCancelLayout.performClick();
        // The hang-up finishes the screen and shows its toast through posted work, so the looper
        // is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.call_end), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SessionState.SingletonHolder.instance.mode);
        assertFalse(SessionState.SingletonHolder.instance.failed);
        assertEquals(null, shadowOf(notifications).getNotification(1003));
    }

    @Test
    public void videoCallOutCanTurnToVoiceAndBeCancelled() {
        // This starter with true gives mode 100, the call_op buttons, the change button and the
        // video waiting text.
        CallActivity.startIncomingCall(host, peer, true);
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class, started()).setup();
        CallActivity activity = controller.get();

        assertEquals(100, SessionState.SingletonHolder.instance.mode);
        // online is true during the video call and turns false once the call changes to audio.
        assertTrue(SessionState.SingletonHolder.instance.online);
        assertEquals(View.VISIBLE, visibility(activity, R.id.call_op));
        assertEquals(View.VISIBLE, activity.callChangeLayout.getVisibility());
        assertEquals(activity.getString(R.string.wait_for_video_call), activity.videoStatusText.getText().toString());

        activity.callChangeLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SessionState.SingletonHolder.instance.online);
        // After the change the change button is gone, so a call can't be switched a second time.
        assertEquals(View.GONE, activity.callChangeLayout.getVisibility());
        assertEquals(View.VISIBLE, visibility(activity, R.id.audio_info_area));
        assertEquals(activity.getString(R.string.changed_to_audio_call), ShadowToast.getTextOfLatestToast());

        activity.callCancelLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, SessionState.SingletonHolder.instance.mode);
    }

    @Test
    public void connectedVideoCallSwitchesToVoice() {
        CallState state = new CallState();
        state.timestamp = peer;
        // count 2 rings as video, which also shows ringChangeLayout.
        state.count = 2;
        CallActivity.startOutgoingCall(host, state);
        CallActivity activity = Robolectric.buildActivity(CallActivity.class, started()).setup().get();
        assertEquals(View.VISIBLE, visibility(activity, R.id.ring_op_video));
        assertEquals(View.VISIBLE, activity.ringChangeLayout.getVisibility());

        activity.ringAcceptLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(102, SessionState.SingletonHolder.instance.mode);
        assertTrue(SessionState.SingletonHolder.instance.online);
        // In a video call the right button reads change_camera; after the switch to voice it reads
        // speaker.
        assertEquals(activity.getString(R.string.change_camera),
                ((android.widget.TextView) activity.speakingRightLayout.findViewById(R.id.operate_content)).getText().toString());

        // "Voice only" in a connected video call: the same buttons become mute and speaker.
        activity.speakingLeftLayout.performClick();
        // The switch does its work in posted tasks, so idle before checking online and the labels.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SessionState.SingletonHolder.instance.online);
        assertEquals(activity.getString(R.string.speaker),
                ((android.widget.TextView) activity.speakingRightLayout.findViewById(R.id.operate_content)).getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.bg_audio_call));
        // Closes the screen without checking the hang-up path that the first test covers.
        activity.finish();
    }
}
