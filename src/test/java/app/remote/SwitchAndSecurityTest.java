package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import app.call.AppRuntime;
import app.call.model.CallParticipant;
import app.call.model.ScanDevice;
import app.drariro.LocalBackend;
import app.drariro.adapter.DrariroAdapter;
import app.remote.control.ControlManager;
import app.remote.control.ControlState;
import app.remote.popup.PopUpReceiver;
import app.room.status.SignalHandler;
import app.veldano.ListenerDispatcher;
import app.veldano.VeldaNoAdapter;
import app.voip.call.CallSignalSender;
import app.voip.call.CallStateManager;
import app.voip.core.CallOperator;
import app.voip.core.VeldaNoDiscovery;
import app.voip.engine.EngineManager;

import com.mi.drariro.sdk.aidl.PacketData;
import com.mi.drariro.sdk.client.DrariRoConnection;
import com.xiaomi.channel.voipsdk.proto.Account.DeviceInfo;
import com.xiaomi.channel.voipsdk.proto.Account.DeviceLoginC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Account.UserInfo;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalPush;
import com.xiaomi.channel.voipsdk.proto.VeldaNo.AdvMsg;
import com.xiaomi.mi_connect_sdk.api.NearbyRegistry;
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
 * Jobs of issue G: the security pop-up stops remote control; a call switches to another own device
 * found nearby (the other device is a second client of the local server, placed near by hand).
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAndSecurityTest extends LocalBackend {
    private static final SignalHandler SIGNALS = new SignalHandler();
    private final List<DrariRoConnection> connections = new CopyOnWriteArrayList<>();

    @After
    public void resetAll() {
        ControlManager.getInstance().state = ControlState.IDLE;
        NearbyRegistry.reset();
        for (DrariRoConnection c : connections) {
            c.disconnect();
        }
    }

    @Test
    public void securityPopUpStopsRemoteControl() {
        ControlManager.INSTANCE = new ControlManager();
        ControlManager.getInstance().state = ControlState.CONTROLLED_BEING_CONTROLLED;

        // The float window's tap sends "pop_up_action"; the receiver brings up the prompt.
        new PopUpReceiver().onReceive(context, new Intent(PopUpReceiver.ACTION));
        Intent prompt = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(PopUpActivity.class.getName(), prompt.getComponent().getClassName());

        PopUpActivity popUp = Robolectric.buildActivity(PopUpActivity.class, prompt).setup().get();
        assertTrue(popUp.dialog.isShowing());
        assertTrue(ControlManager.getInstance().listeners.contains(popUp));
        popUp.dialog.alertController.negativeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ControlState.IDLE, ControlManager.getInstance().state);
        Intent call = shadowOf(popUp).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(5, call.getIntExtra("KEY_TYPE", 0));
        assertTrue(popUp.isFinishing());
        assertFalse(ControlManager.getInstance().listeners.contains(popUp));
    }

    /** A device's own long connection to the server, keeping the signal pushes it gets. */
    private List<SignalPush> connect(DeviceLoginC2sRsp login) {
        List<SignalPush> pushes = new CopyOnWriteArrayList<>();
        DrariRoConnection connection = new DrariRoConnection();
        connection.setPacketListener(packets -> {
            for (PacketData p : packets) {
                if (p.isPushPacket()) {
                    try {
                        pushes.add(SignalPush.ADAPTER.decode(p.getData()));
                    } catch (java.io.IOException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        });
        connection.init(String.valueOf(login.uuid), login.serviceToken, login.securityKey, null, true);
        connections.add(connection);
        waitFor("device logged in", connection::isDrariRoLogined);
        return pushes;
    }

    private static SignalPush await(List<SignalPush> pushes, com.xiaomi.channel.voipsdk.proto.Signal.SignalAction action) {
        SignalPush[] found = new SignalPush[1];
        waitFor("push " + action, () -> {
            for (SignalPush p : pushes) {
                if (p.action == action) {
                    found[0] = p;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void callSwitchesToAnOwnDeviceFoundNearby() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppRuntime runtime = AppRuntime.getInstance();
        runtime.appId = 10018;
        SignalHandler.processedSignalSeqs.clear();
        CallSignalSender.instance.cancelTimer();
        CallStateManager.instance = null;
        EngineManager.instance = new EngineManager();
        DrariroAdapter.getInstance().packetListener.registerHandler(SIGNALS);
        runtime.engineOverride.enabled = false;
        runtime.listenerDispatcher = ListenerDispatcher.INSTANCE;
        CallOperator calls = (CallOperator) runtime.callTag;

        DeviceLoginC2sRsp login = registerDevice(8401);
        storeAccount(login, login.passToken);
        accountPrepared();
        waitFor("logged in", LocalBackend::online);
        DeviceLoginC2sRsp otherOwn = server.registerDevice(8401, "lid-8401-tv",
                new DeviceInfo.Builder().setDeviceType(1).setDeviceCategory(1).build());
        List<SignalPush> otherPushes = connect(otherOwn);
        DeviceLoginC2sRsp friend = registerDevice(8402);
        connect(friend);

        // In a call with a friend.
        server.tencentWeight = 0;
        calls.makeCall(friend.uuid, 1);
        waitFor("inviting", () -> !CallStateManager.getInstance().isIdle()
                && CallStateManager.getInstance().callInfo.roomId != 0);
        long roomId = CallStateManager.getInstance().callInfo.roomId;

        // The other own device advertises near this one; discovery finds it.
        ListenerDispatcher.NullListener found = new ListenerDispatcher.NullListener() {
            @Override
            public void onParticipantUpdated(CallParticipant participant, ScanDevice device) {
                foundDevices.add(participant);
            }
        };
        ListenerDispatcher.INSTANCE.addListener(found);
        UserInfo user = new UserInfo.Builder().setUuid(otherOwn.uuid).setMid(8401L ^ 0x17833aL).build();
        NearbyRegistry.place(16379, "{\"wifiMac\":\"aa:bb:cc\"}",
                new AdvMsg.Builder().setUserInfo(user).setVersion(1).build().toByteArray());
        ((VeldaNoDiscovery) runtime.veldaNoDiscovery).startDiscovery();
        waitFor("device found", () -> !foundDevices.isEmpty());
        ListenerDispatcher.INSTANCE.removeListener(found);
        assertEquals((long) otherOwn.uuid, foundDevices.get(0).uuid);

        // The switch dialog's row for it is tapped.
        VeldaNoAdapter adapter = new VeldaNoAdapter();
        VeldaNoAdapter.Device device = new VeldaNoAdapter.Device();
        device.id = foundDevices.get(0).uuid;
        adapter.devices.add(device);
        VeldaNoAdapter.DeviceViewHolder row =
                (VeldaNoAdapter.DeviceViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        row.onItemClick(0, device, row.itemView);
        assertFalse(VeldaNoDiscovery.instance.discovering);

        SignalPush invite = await(otherPushes, com.xiaomi.channel.voipsdk.proto.Signal.SignalAction.INVITE);
        assertEquals(4, invite.groupInviteType.intValue());
        assertEquals(roomId, invite.roomId.longValue());
        assertEquals((long) login.uuid, invite.fromVuid.longValue());
        assertTrue(CallStateManager.getInstance().callInfo.switching);
    }

    private final List<CallParticipant> foundDevices = new CopyOnWriteArrayList<>();
}
