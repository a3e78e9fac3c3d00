/*
 * Drives three remote-assistance flows through real components on Robolectric against the
 * LocalBackend server: a pop-up that ends remote control, a call handed to another own device
 * found by nearby discovery, and a call handed over by an NFC tap. The two switch tests share
 * signInWithOwnDeviceAndFriend, which signs this device in and registers a second own device and a
 * friend, and advertised, which builds the bytes a device places in NearbyRegistry.
 * ControlManager, NearbyRegistry and CallStateManager are singletons that outlive a test, so
 * resetAll puts control back to IDLE and empties the registry after each one.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import app.call.AppRuntime;
import app.call.model.CallParticipant;
import app.call.model.ScanDevice;
import app.drariro.LocalBackend;
import app.log.Logger;
import app.manager.SessionState;
import app.remote.control.ControlManager;
import app.remote.control.ControlState;
import app.remote.popup.PopUpReceiver;
import app.veldano.ListenerDispatcher;
import app.veldano.VeldaNoAdapter;
import app.voip.call.CallStateManager;
import app.voip.core.CallOperator;
import app.voip.core.VeldaNoDiscovery;

import com.xiaomi.channel.voipsdk.veldano.NfcReceiver;
import com.xiaomi.channel.voipsdk.proto.Account.DeviceInfo;
import com.xiaomi.channel.voipsdk.proto.Account.DeviceLoginC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Account.UserInfo;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalAction;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalPush;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalRequest;
import com.xiaomi.channel.voipsdk.proto.VeldaNo.AdvMsg;
import com.xiaomi.mi_connect_sdk.api.NearbyRegistry;
import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.CallActivity;
import com.xiaomi.mitime.remotecontrol.security.PopUpActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Remote-assistance jobs: the security pop-up stops remote control; a call switches to another own device
 * found nearby, or tapped by NFC (the other devices are second clients of the local server, placed
 * near by hand).
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAndSecurityTest extends LocalBackend {

    @After
    public void resetAll() {
        // Control state sits in a singleton shared by every test, so a test that leaves it
        // mid-control would change how the next one starts.
        ControlManager.getInstance().state = ControlState.IDLE;
        // Devices placed nearby would otherwise still be found by the next test's discovery.
        NearbyRegistry.reset();
    }

    @Test
    public void securityPopUpStopsRemoteControl() {
        // A fresh manager starts with an empty listener list, so the contains checks below can
        // only see the pop-up.
        ControlManager.INSTANCE = new ControlManager();
        ControlManager.getInstance().state = ControlState.CONTROLLED_BEING_CONTROLLED;

        // The float window's tap sends "pop_up_action"; the receiver brings up the prompt.
        new PopUpReceiver().onReceive(context, new Intent(PopUpReceiver.ACTION));
        // The receiver starts the prompt from the application context, so the started intent is
        // read from the application's shadow rather than an activity's.
        Intent prompt = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(PopUpActivity.class.getName(), prompt.getComponent().getClassName());

        // setup() takes the activity through create, start and resume, after which its dialog is
        // showing and it is in the manager's listener list.
        PopUpActivity popUp = Robolectric.buildActivity(PopUpActivity.class, prompt).setup().get();
        assertTrue(popUp.dialog.isShowing());
        assertTrue(ControlManager.getInstance().listeners.contains(popUp));
        // The negative button is the choice that ends remote control; the main looper is then
        // drained so the posted state change, activity start and finish have run before the
        // checks.
        popUp.dialog.alertController.negativeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ControlState.IDLE, ControlManager.getInstance().state);
        // Once control is stopped, the pop-up opens CallActivity with KEY_TYPE 5, finishes itself
        // and is no longer a listener.
        Intent call = shadowOf(popUp).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(5, call.getIntExtra("KEY_TYPE", 0));
        assertTrue(popUp.isFinishing());
        assertFalse(ControlManager.getInstance().listeners.contains(popUp));
    }

    /**
     * Signs this device in (account 8401) with another device of the same account (a TV) and a friend
     * (account 8402) online; returns this device, the other own device and the friend.
     */
    private DeviceLoginC2sRsp[] signInWithOwnDeviceAndFriend() {
        // Both permissions are granted up front so the call and audio code the tests reach is not
        // held back by a permission check.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO);
        freshCalls();
        // Points the runtime at the shared dispatcher, so a listener added to
        // ListenerDispatcher.INSTANCE in a test gets the runtime's participant updates.
        AppRuntime.getInstance().listenerDispatcher = ListenerDispatcher.INSTANCE;

        DeviceLoginC2sRsp login = registerDevice(8401);
        // Signed in with Xiaomi account 8401, as the server knows this device.
        storeAccount(login, login.passToken).setXiaomiId(8401);
        accountPrepared();
        // waitFor polls until LocalBackend::online holds, so the server-side registrations below
        // happen against a signed-in client.
        waitFor("logged in", LocalBackend::online);
        // The second own device is registered on the server directly under the same account 8401,
        // with its own lid and device type and category 1; the friend is a different account.
        DeviceLoginC2sRsp otherOwn = server.registerDevice(8401, "lid-8401-tv",
                new DeviceInfo.Builder().setDeviceType(1).setDeviceCategory(1).build());
        DeviceLoginC2sRsp friend = registerDevice(8402);
        server.tencentWeight = 0;
        // Callers rely on the order: index 0 is this device, 1 the other own device, 2 the friend.
        return new DeviceLoginC2sRsp[] {login, otherOwn, friend};
    }

    /** What a device of the account (mid) advertises nearby. */
    private static byte[] advertised(long mid, long uuid) {
        // The account's mid is XORed with a fixed mask before it goes into the user info, together
        // with the device uuid that discovery reports back; the whole is a version-1 AdvMsg
        // encoded to protobuf bytes.
        UserInfo user = new UserInfo.Builder().setUuid(uuid).setMid(mid ^ 0x17833aL).build();
        return new AdvMsg.Builder().setUserInfo(user).setVersion(1).build().toByteArray();
    }

    @Test
    public void callSwitchesToAnOwnDeviceFoundNearby() {
        DeviceLoginC2sRsp[] devices = signInWithOwnDeviceAndFriend();
        DeviceLoginC2sRsp login = devices[0];
        DeviceLoginC2sRsp otherOwn = devices[1];
        DeviceLoginC2sRsp friend = devices[2];
        AppRuntime runtime = AppRuntime.getInstance();
        CallOperator calls = (CallOperator) runtime.callTag;
        // Each Device connects the given login as a second client of the local server, so the
        // friend can be called and the other own device can receive the switch invite.
        Device other = new Device(otherOwn);
        new Device(friend);

        // In a call with a friend.
        calls.makeCall(friend.uuid, 1);
        // The room id is non-zero once the invite is under way; it is kept to check that the
        // switch invite reuses the same room.
        waitFor("inviting", () -> !CallStateManager.getInstance().isIdle()
                && CallStateManager.getInstance().callInfo.roomId != 0);
        long roomId = CallStateManager.getInstance().callInfo.roomId;

        // The other own device advertises near this one; discovery finds it.
        ListenerDispatcher.NullListener found = new ListenerDispatcher.NullListener() {
            @Override
            public void onParticipantUpdated(CallParticipant participant, ScanDevice device) {
                // Each participant found nearby is collected; the callback can run off the test
                // thread, which is why foundDevices is a copy-on-write list.
                foundDevices.add(participant);
            }
        };
        ListenerDispatcher.INSTANCE.addListener(found);
        // Places the other own device nearby under mac aa:bb:cc, advertising its own uuid so
        // discovery can name it.
        NearbyRegistry.place(16379, "{\"wifiMac\":\"aa:bb:cc\"}", advertised(8401, otherOwn.uuid));
        ((VeldaNoDiscovery) runtime.veldaNoDiscovery).startDiscovery();
        // The listener comes off once something is found, so later updates do not grow the list
        // that the assertion reads.
        waitFor("device found", () -> !foundDevices.isEmpty());
        ListenerDispatcher.INSTANCE.removeListener(found);
        assertEquals((long) otherOwn.uuid, foundDevices.get(0).uuid);

        // The switch dialog's row for it is tapped.
        VeldaNoAdapter adapter = new VeldaNoAdapter();
        // The switch row is built by hand with only the found uuid; clicking position 0 starts the
        // switch to that device.
        VeldaNoAdapter.Device device = new VeldaNoAdapter.Device();
        device.id = foundDevices.get(0).uuid;
        adapter.devices.add(device);
        VeldaNoAdapter.DeviceViewHolder row =
                (VeldaNoAdapter.DeviceViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        row.onItemClick(0, device, row.itemView);
        // A tap on a row stops discovery before the switch goes out.
        assertFalse(VeldaNoDiscovery.instance.discovering);

        // The other own device gets an INVITE of group invite type 4 for the current room, sent
        // from this device's uuid, while the local call is marked as switching.
        SignalPush invite = other.awaitSignal(SignalAction.INVITE);
        assertEquals(4, invite.groupInviteType.intValue());
        assertEquals(roomId, invite.roomId.longValue());
        assertEquals((long) login.uuid, invite.fromVuid.longValue());
        assertTrue(CallStateManager.getInstance().callInfo.switching);
    }

    @Test
    public void nfcTapSwitchesTheCallToTheTappedOwnDevice() {
        DeviceLoginC2sRsp[] devices = signInWithOwnDeviceAndFriend();
        DeviceLoginC2sRsp otherOwn = devices[1];
        DeviceLoginC2sRsp friend = devices[2];
        Device other = new Device(otherOwn);
        Device friendPhone = new Device(friend);

        // A voice call to the friend, answered.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CallActivity.startIncomingCall(host, friend.uuid, false);
        // startIncomingCall only starts an intent from the host activity; building CallActivity
        // from that intent is what brings the call screen up.
        CallActivity call = Robolectric.buildActivity(CallActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        SignalPush invite = friendPhone.awaitSignal(SignalAction.INVITE);
        // The friend answers with mode 1, group invite type 1 and the engine named in the invite.
        friendPhone.signal(SignalAction.ACCEPT, invite.roomId, new SignalRequest.Builder().setMode(1)
                .setGroupInviteType(1).setEngine(invite.engine));
        // SessionState's failed flag turning true is what this test waits on before treating the
        // call as connected.
        waitFor("connected", () -> SessionState.SingletonHolder.instance.failed);

        // Near this phone: the friend's phone and the own TV. Tapping the friend's phone is refused.
        NearbyRegistry.place(16379, "{\"wifiMac\":\"dd:ee:ff\"}", advertised(8402, friend.uuid));
        // Both devices sit near this phone and differ only by mac and advertised account; the
        // broadcast's mac picks which one was tapped.
        NearbyRegistry.place(16379, "{\"wifiMac\":\"aa:bb:cc\"}", advertised(8401, otherOwn.uuid));
        Logger.debugEnabled = true;
        // The tap intent is explicit to NfcReceiver; each broadcast copies it and adds the mac of
        // the tapped device.
        Intent tap = new Intent().setClassName(context, NfcReceiver.class.getName());
        context.sendBroadcast(new Intent(tap).putExtra("mac", "dd:ee:ff"));
        // The friend's phone belongs to account 8402, so the tap is refused: the overlay dialog
        // shows the same-account error and SessionState is not pending.
        waitFor("refused", () -> call.overlayPermissionDialog != null && !SessionState.SingletonHolder.instance.pending
                && call.getString(R.string.nfc_error_need_to_user_same_account).equals(
                        call.overlayPermissionDialog.statusText.getText().toString()));
        assertTrue(call.overlayPermissionDialog.isShowing());

        // Tapping the TV hands the call to it.
        context.sendBroadcast(new Intent(tap).putExtra("mac", "aa:bb:cc"));
        // The TV, same account 8401, gets an INVITE of type 4 for the room of the answered call,
        // and nothing is left pending.
        SignalPush switchInvite = other.awaitSignal(SignalAction.INVITE);
        assertEquals(4, switchInvite.groupInviteType.intValue());
        assertEquals(invite.roomId, switchInvite.roomId);
        assertFalse(SessionState.SingletonHolder.instance.pending);
    }

    /**
     * Written by the dispatcher's callback and read by waitFor's check, hence
     * CopyOnWriteArrayList.
     */
    private final List<CallParticipant> foundDevices = new CopyOnWriteArrayList<>();
}
