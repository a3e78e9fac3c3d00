/*
 * Tests the home-screen activity against a local server: signing in or not, the dial checks,
 * redialing from the log, the device list and a help link. A test signs a numbered account online
 * with onlineAs, sets the consent preference, builds MakeCallActivity, and uses waitFor to block
 * on an asynchronous condition before reading views. setUp must run first: it prepares
 * preferences, the privacy SDK, the start-up task, the shared object cache and the runtime
 * permissions. Started activities are read from the application shadow's queue of started intents,
 * either directly or through started().
 */
package com.xiaomi.mitime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.call.listener.CallEventListener;
import app.crop.MakeCallEventListener;
import app.drariro.LocalBackend;
import app.manager.SessionState;
import app.mitime.base.init.BaseInitTask;
import app.prefs.Preferences;
import app.util.SharedState;
import app.veldano.ListenerDispatcher;

import com.xiaomi.channel.voipsdk.proto.Account.DeviceInfo;
import com.xiaomi.channel.voipsdk.proto.Account.DeviceLoginC2sRsp;
import com.xiaomi.mitime.R;

import core.privacy.sdk.PrivacySdk;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J1, J2, J8: the home screen. With the consent given and no signed-in account it goes to sign-in;
 * dialling refuses an empty number, the own id and dialling during a
 * call, and a known id opens the call screen calling out. J6: a device of the account that goes
 * offline leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MakeCallActivityTest extends LocalBackend {

    @Before
    public void setUp() throws Exception {
        CallUiFixture.install();
        // Preferences is used through this static field, so it is pointed at a private file before
        // any putBoolean call below.
        Preferences.preferences = context.getSharedPreferences("mitime_preferences", Context.MODE_PRIVATE);
        // The SDK is off by default. Only the privacy-update test turns it back on.
        PrivacySdk.disabled = true;
        // the start-up task App runs: with no stored account it only marks the runtime initialized
        new BaseInitTask().run();
        // The cache is cleared after the init task so that a key_intent left over from an earlier
        // test cannot satisfy the sign-in test's check.
        SharedState.objectCache.clear();
        // Phone state, audio, camera and accounts are granted up front, so the activity's
        // permission checks pass without any prompt.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.GET_ACCOUNTS);
    }

    @Test
    public void withoutAccountItGoesToSignIn() {
        // The consent flag is set, while onlineAs is never called, so the activity has consent but
        // no account.
        Preferences.putBoolean("pref_key_privacy_once_new", true);
        // A help link: it is kept for after the sign-in.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://service.appvendor.example/remote_assistance/index.html?targetid=42"));
        MakeCallActivity activity = Robolectric.buildActivity(MakeCallActivity.class, link).setup().get();
        // The home screen finishes itself once it has handed off to sign-in.
        waitFor("sign-in", activity::isFinishing);
        Intent next = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The help link is expected to be cached under key_intent for use after sign-in.
        assertTrue(SharedState.objectCache.containsKey("key_intent"));
    }

    @Test
    public void dialRefusesEmptyOwnAndBusyAndCallsAKnownId() {
        // Account 8301 signs in. The device registered as 8302 supplies the peer uuid that the
        // dial tests use.
        DeviceLoginC2sRsp me = onlineAs(8301);
        long peer = registerDevice(8302).uuid;
        Preferences.putBoolean("pref_key_privacy_once_new", true);
        MakeCallActivity activity = Robolectric.buildActivity(MakeCallActivity.class).setup().get();
        // A non-null mainPageAdapter is used as the sign that the main view has been built.
        waitFor("main view", () -> activity.mainPageAdapter != null);
        assertEquals(View.VISIBLE, activity.normalLayout.getVisibility());
        // The label is the device_id string followed directly by the uuid, with no separator.
        assertEquals(activity.getString(R.string.device_id) + me.uuid, activity.currentId.getText().toString());

        activity.dialNumber("", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.dial_none), ShadowToast.getTextOfLatestToast());

        activity.dialNumber(String.valueOf(me.uuid), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.dial_myself_fail), ShadowToast.getTextOfLatestToast());

        // Setting the session-state flag is what makes this dial be refused as in-call. It is
        // reset right after so that the dial-pad call below goes through.
        SessionState.SingletonHolder.instance.failed = true;
        activity.dialNumber(String.valueOf(peer), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.in_call), ShadowToast.getTextOfLatestToast());
        SessionState.SingletonHolder.instance.failed = false;

        // Through the dial pad: the number typed, then the video key.
        app.util.CommonUtils.lastClickTime = 0;
        activity.miniDial.performClick();
        assertEquals(View.VISIBLE, activity.dialPlate.getVisibility());
        // Each digit character maps to its key by its offset from '0'; for example '8' selects
        // DIGIT_KEYS[8].
        for (char digit : String.valueOf(peer).toCharArray()) {
            activity.dialPlate.findViewById(com.xiaomi.mitime.dial.ItemDial.DIGIT_KEYS[digit - '0']).performClick();
        }
        // The click time is cleared again just before the video key, as it was before the pad
        // button.
        app.util.CommonUtils.lastClickTime = 0;
        activity.dialPlate.findViewById(R.id.dial_video_call).performClick();
        Intent call = started(CallActivity.class);
        // The dial pad's video key must start CallActivity with type 1, the typed uuid and
        // KEY_CALL_TYPE true, and must hide the pad.
        assertEquals(1, call.getIntExtra("KEY_TYPE", 0));
        assertEquals(peer, call.getLongExtra("KEY_UID", 0));
        assertTrue(call.getBooleanExtra("KEY_CALL_TYPE", false));
        assertEquals(View.GONE, activity.dialPlate.getVisibility());

        // J7: a call-log row redials, as video when the record was a video call.
        app.call.model.CallSession record = new app.call.model.CallSession();
        app.call.model.CallParticipant other = new app.call.model.CallParticipant();
        other.uuid = peer;
        record.addParticipant(other);
        // With version 1, this record is expected to redial with KEY_CALL_TYPE false, the opposite
        // of the video key above.
        record.version = 1;
        View row = new View(activity);
        // The click listener reads the record from the clicked view's tag, not from an adapter
        // position.
        row.setTag(record);
        new app.crop.MakeCallItemClickListener(activity).onClick(row);
        call = started(CallActivity.class);
        assertEquals(peer, call.getLongExtra("KEY_UID", 0));
        assertEquals(false, call.getBooleanExtra("KEY_CALL_TYPE", true));

        // J6: "hang up on that device" asks first in the force dialog.
        View hangUp = new View(activity);
        // onMyDeviceClick reads this tag. With 100, the test expects the force-hang-up dialog.
        hangUp.setTag(100);
        activity.mainPageAdapter.callListener.onMyDeviceClick(hangUp, String.valueOf(peer));
        assertTrue(activity.bottomDialog.isShowing());
        assertEquals(activity.getString(R.string.force_hangup_tip), activity.bottomDialog.tipView.getText().toString());
        assertEquals(activity.getString(R.string.force_hangup_immediately), activity.bottomDialog.okButton.getText().toString());
        // Pressing OK must close the dialog.
        activity.bottomDialog.okButton.performClick();
        assertTrue(!activity.bottomDialog.isShowing());
    }

    @Test
    public void myDeviceGoingOfflineLeavesTheCallLogAndAClosedHomeScreenIsLetGo() {
        onlineAs(8305);
        // A second device of the same account 8305, with device type and category 1, is what fills
        // the "my devices" section.
        Device tv = new Device(server.registerDevice(8305, "lid-8305-tv",
                new DeviceInfo.Builder().setDeviceType(1).setDeviceCategory(1).build()));
        Preferences.putBoolean("pref_key_privacy_once_new", true);
        ActivityController<MakeCallActivity> controller = Robolectric.buildActivity(MakeCallActivity.class).setup();
        MakeCallActivity activity = controller.get();
        waitFor("my device listed", () -> activity.mainPageAdapter != null && activity.mainPageAdapter.hasDevices());
        assertEquals(1, firstRowType(activity.mainPage));

        // After the disconnect, the test waits until the server sees the device offline, then
        // calls updateMyDevices to refresh the list.
        tv.connection.disconnect();
        waitFor("my device offline", () -> !server.isOnline(tv.uuid));
        activity.updateMyDevices();
        waitFor("my device gone", () -> !activity.mainPageAdapter.hasDevices());
        assertEquals(2, firstRowType(activity.mainPage));

        // Destroying the activity must unregister its listener: no MakeCallEventListener left in
        // the dispatcher may still point at this activity.
        controller.pause().stop().destroy();
        for (CallEventListener listener : ListenerDispatcher.INSTANCE.listeners) {
            assertFalse(listener instanceof MakeCallEventListener && ((MakeCallEventListener) listener).activity == activity);
        }
    }

    /** The view type of the list's first row after a layout pass: 1 for "my devices", 2 for "recent calls". */
    private static int firstRowType(RecyclerView list) {
        // A RecyclerView only creates child views during layout. So the queued work is run, then
        // the list is measured and laid out at a fixed 1080x1920 before child 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildViewHolder(list.getChildAt(0)).getItemViewType();
    }

    @Test
    public void helpLinkWithNonNumericTargetRefusesAndStartsNoCall() {
        onlineAs(8303);
        Preferences.putBoolean("pref_key_privacy_once_new", true);
        // The targetid value is not numeric.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://service.appvendor.example/remote_assistance/index.html?targetid=abc"));
        MakeCallActivity activity = Robolectric.buildActivity(MakeCallActivity.class, link).setup().get();
        waitFor("asked whether to help", () -> activity.remoteDialog != null && activity.remoteDialog.isShowing());
        // Accepting the help prompt is what tries to dial the target.
        activity.remoteDialog.mOk.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The non-numeric target gets the same toast as dialing one's own id.
        assertEquals(activity.getString(R.string.dial_myself_fail), ShadowToast.getTextOfLatestToast());
        Intent next;
        // Every started intent is drained, and none may be for CallActivity.
        while ((next = shadowOf((Application) context).getNextStartedActivity()) != null) {
            assertNotEquals(CallActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void privacyUpdateWithoutTranslationStillOpensTheMainView() {
        onlineAs(8304);
        Preferences.putBoolean("pref_key_privacy_once_new", true);
        // This re-enables the SDK for this test only, since setUp disables it again before the
        // next one.
        PrivacySdk.disabled = false;
        // The first start learns version 1; the next one is told of version 2, which has no text.
        PrivacySdk.publishPolicy("mitime", "1", Collections.singletonMap("zh_CN", "v1"));
        MakeCallActivity first = Robolectric.buildActivity(MakeCallActivity.class).setup().get();
        waitFor("main view", () -> first.mainPageAdapter != null);
        // Version 2 is published with a null text map, so the second start meets an update that
        // has no text for any locale.
        PrivacySdk.publishPolicy("mitime", "2", null);
        MakeCallActivity activity = Robolectric.buildActivity(MakeCallActivity.class).setup().get();
        waitFor("main view", () -> activity.mainPageAdapter != null);
        assertEquals(View.VISIBLE, activity.normalLayout.getVisibility());
    }
}
