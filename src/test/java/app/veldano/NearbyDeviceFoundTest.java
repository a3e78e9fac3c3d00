/*
 * Runs nearby discovery end to end: an advertisement is placed in the nearby registry, discovery
 * is started, and a recorder on the shared listener dispatcher captures what the app reports once
 * the main looper runs. An NFC token handed to the runtime's listener is then expected on the same
 * recorder.
 */
package app.veldano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.call.AppRuntime;
import app.call.model.CallParticipant;
import app.call.model.CallToken;
import app.call.model.ScanDevice;
import app.veldano.device.DeviceManager;

import com.xiaomi.channel.voipsdk.proto.Account.UserInfo;
import com.xiaomi.channel.voipsdk.proto.VeldaNo.AdvMsg;
import com.xiaomi.mi_connect_sdk.api.NearbyRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J11-J13: a device advertising near this one reaches the app's listeners with its user and its
 * Wi-Fi MAC (what an NFC token is matched against), and an NFC token reaches them too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NearbyDeviceFoundTest {

    /**
     * Keeps only the last value each overridden callback received; every other callback falls to
     * NullListener's implementations.
     */
    static class Recorder extends ListenerDispatcher.NullListener {
        CallParticipant participant;
        ScanDevice device;
        CallToken token;
        int status;

        @Override
        public void onParticipantUpdated(CallParticipant participant, ScanDevice device) {
            this.participant = participant;
            this.device = device;
        }

        @Override
        public void onStatus(int status) {
            this.status = status;
        }

        @Override
        public void onSessionInfo(CallToken token) {
            this.token = token;
        }
    }

    private final Recorder recorder = new Recorder();

    /**
     * The dispatcher and the registry outlive the test, so the recorder is removed and the placed
     * advertisement cleared for the next one.
     */
    @After
    public void tearDown() {
        ListenerDispatcher.INSTANCE.removeListener(recorder);
        NearbyRegistry.reset();
    }

    @Test
    public void advertisedUserReachesTheListeners() {
        AppRuntime.getInstance().context = RuntimeEnvironment.getApplication();
        AppRuntime.getInstance().listenerDispatcher = ListenerDispatcher.INSTANCE;
        ListenerDispatcher.INSTANCE.addListener(recorder);

        // The mid is advertised XORed with a constant while miId is expected to be 123, so the
        // app's parsing must undo that XOR.
        UserInfo user = new UserInfo.Builder().setUuid(555L).setMid(123L ^ 0x17833aL).build();
        byte[] adv = new AdvMsg.Builder().setUserInfo(user).setVersion(1).build().toByteArray();
        NearbyRegistry.place(16379, "{\"wifiMac\":\"aa:bb:cc\"}", adv);

        // Discovery results are delivered on the main looper; nothing reaches the recorder until
        // it is idled.
        DeviceManager.instance.miApp.startDiscovery(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, recorder.status);
        assertNotNull(recorder.participant);
        assertEquals(555L, recorder.participant.uuid);
        assertEquals(123L, recorder.participant.miId);
        assertEquals("aa:bb:cc", recorder.device.wifiMac);

        CallToken token = new CallToken();
        token.token = "aa:bb:cc";
        // The token set on the runtime's listener comes back unchanged through onSessionInfo.
        AppRuntime.getInstance().getVeldaNoListener().onNfcInfo(token);
        assertEquals("aa:bb:cc", recorder.token.token);
    }
}
