package com.xiaomi.mi_connect_sdk.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J11: the MiConnect stand-in finds advertising devices near it, connects and carries payloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NearbyDiscoveryTest {

    static class Recorder implements MiAppCallback {
        final List<String> calls = new ArrayList<>();
        final List<byte[]> data = new ArrayList<>();
        int lastEndpointId;

        @Override public void onDiscoveryResult(int appId, int code) { calls.add("discovery " + ResultCode.fromInt(code)); }
        @Override public void onEndpointFound(int appId, int endpointId, String endpointInfo, byte[] msg) { lastEndpointId = endpointId; calls.add("found " + endpointInfo); data.add(msg); }
        @Override public void onEndpointLost(int appId, int endpointId, String endpointInfo) { calls.add("lost " + endpointId); }
        @Override public void onPayloadReceived(int appId, int endpointId, byte[] msg) { calls.add("payload"); data.add(msg); }
        @Override public void onAdvertingResult(int appId, int code) { calls.add("advertising " + ResultCode.fromInt(code)); }
        @Override public void onPayloadSentResult(int appId, int endpointId, int code) { calls.add("sent " + ResultCode.fromInt(code)); }
        @Override public void onConnectionInitiated(int appId, int endpointId, String endpointInfo, byte[] appCompNum, byte[] appCommData) { calls.add("initiated"); }
        @Override public void onConnectionResult(int appId, int endpointId, String endpointInfo, int code) { calls.add("connected " + ResultCode.fromInt(code)); }
        @Override public void onDisconnection(int appId, int endpointId) { calls.add("disconnected"); }
        @Override public void onServiceError(int appId) { calls.add("service error"); }
        @Override public void onServiceBind() { calls.add("bind"); }
        @Override public void onServiceUnbind() { calls.add("unbind"); }
    }

    @After
    public void tearDown() {
        NearbyRegistry.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void discovererFindsAdvertiserAndTheyExchangePayloads() {
        Recorder phone = new Recorder();
        Recorder tv = new Recorder();
        DefaultMiApp phoneApp = (DefaultMiApp) MiConnect.newApp(RuntimeEnvironment.getApplication(), phone, 16379);
        DefaultMiApp tvApp = (DefaultMiApp) MiConnect.newApp(RuntimeEnvironment.getApplication(), tv, 16379);
        tvApp.setEndpointInfo("{\"wifiMac\":\"aa:bb\"}");

        tvApp.startAdvertising(new AppConfig.Builder().roleType(1).advData(new byte[]{7}).build());
        phoneApp.startDiscovery(new AppConfig.Builder().roleType(2).build());
        idle();

        assertTrue(tv.calls.contains("advertising START_ADVERTISING_SUCCESS"));
        assertTrue(phone.calls.contains("discovery START_DISCOVERY_SUCCESS"));
        assertTrue(phone.calls.contains("found {\"wifiMac\":\"aa:bb\"}"));
        assertArrayEquals(new byte[]{7}, phone.data.get(0));

        ConnectionConfig connection = new ConnectionConfig();
        connection.setEndPointId(phone.lastEndpointId);
        phoneApp.requestConnection(connection);
        PayloadConfig payload = new PayloadConfig();
        payload.setEndPointId(phone.lastEndpointId);
        payload.setPayload(new byte[]{1, 2});
        phoneApp.sendPayload(payload);
        idle();

        assertTrue(phone.calls.contains("connected GENERAL_SUCCESS"));
        assertTrue(tv.calls.contains("connected GENERAL_SUCCESS"));
        assertTrue(phone.calls.contains("sent SEND_PAYLOAD_SUCCESS"));
        assertTrue(tv.calls.contains("payload"));

        MiConnect.delApp(tvApp, 16379);
        idle();
        assertTrue(phone.calls.contains("lost " + phone.lastEndpointId));
        assertTrue(phone.calls.contains("disconnected"));
    }

    @Test
    public void placedDeviceIsFoundAndSecondStartSaysAlready() {
        Recorder phone = new Recorder();
        DefaultMiApp phoneApp = new DefaultMiApp(RuntimeEnvironment.getApplication(), phone, 16379);
        phoneApp.startDiscovery(null);
        NearbyRegistry.Endpoint pad = NearbyRegistry.place(16379, "{\"wifiMac\":\"cc\"}", new byte[0]);
        NearbyRegistry.place(1, "{\"wifiMac\":\"other app\"}", new byte[0]);
        phoneApp.startDiscovery(null);
        idle();

        assertEquals(1, phone.calls.stream().filter(c -> c.startsWith("found")).count());
        assertTrue(phone.calls.contains("discovery ALREADY_DISCOVERY"));

        NearbyRegistry.remove(pad);
        idle();
        assertTrue(phone.calls.contains("lost " + pad.id));
    }

    @Test
    public void withoutTheServiceEveryCallIsAnError() {
        NearbyRegistry.serviceAvailable = false;
        Recorder phone = new Recorder();
        MiApp app = MiConnect.newApp(RuntimeEnvironment.getApplication(), phone, 16379);
        app.startAdvertising(null);
        idle();
        assertEquals(2, phone.calls.stream().filter("service error"::equals).count());
    }
}
