/*
 * Checks that pressing Back during an answered call keeps the call alive in the float window, and
 * that tapping that window brings the call screen back. setUp signs in and grants the audio,
 * camera and overlay permissions. The test answers an audio call, presses Back, then sends a touch
 * down and up to the float view. The session's ready flag and mode show the call surviving each
 * step, and the application's shadow yields the returning intent.
 */
package com.xiaomi.mitime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.call.model.CallState;
import app.drariro.LocalBackend;
import app.manager.SessionState;
import app.ui.dialog.FloatAudioView;
import app.ui.dialog.FloatWindowManager;

import com.xiaomi.channel.voipsdk.proto.Account.DeviceLoginC2sRsp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/**
 * J18: Back on a call with the overlay permission leaves the call running in a small window; a
 * tap on the window brings the call screen back (KEY_TYPE 5).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatWindowTest extends LocalBackend {

    /** The screen the call screen is started from. */
    private android.app.Activity host;

    @Before
    public void setUp() throws Exception {
        CallUiFixture.install();
        host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DeviceLoginC2sRsp me = registerDevice(8201);
        storeAccount(me, me.passToken);
        accountPrepared();
        waitFor("online", LocalBackend::online);
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // With overlay drawing allowed, Back leads to the float window instead of ending the call.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void backKeepsTheCallInTheFloatWindowAndATapReturns() {
        CallState state = new CallState();
        // The callee is registered inside the test, and its id goes in the state's timestamp
        // field, as the call starters expect.
        state.timestamp = registerDevice(8202).uuid;
        state.count = 1;
        CallActivity.startOutgoingCall(host, state);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CallActivity activity = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        activity.ringAcceptAudioLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The activity finishes while mode stays 102 and ready turns true, so the call outlives
        // its screen.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(SessionState.SingletonHolder.instance.ready);
        assertEquals(102, SessionState.SingletonHolder.instance.mode);
        // This is app.ui.dialog.FloatWindowManager's INSTANCE, not the app.manager singleton that
        // CallUiFixture replaces.
        FloatWindowManager windows = FloatWindowManager.INSTANCE;
        assertTrue(windows.floatView instanceof FloatAudioView);

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap with no drag.
        windows.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        windows.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The tap removes the float view, clears ready and starts the call screen from the
        // application context with KEY_TYPE 5, while mode stays 102.
        assertNull(windows.floatView);
        assertEquals(false, SessionState.SingletonHolder.instance.ready);
        Intent back = shadowOf((Application) context).getNextStartedActivity();
        assertNotNull(back);
        assertEquals(5, back.getIntExtra("KEY_TYPE", 0));
        assertEquals(102, SessionState.SingletonHolder.instance.mode);
    }
}
