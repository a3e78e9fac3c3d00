package net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.xiaomi.mitime.miot.model.DeviceRspResult;
import com.xiaomi.mitime.miot.model.RoomRspResult;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J15: the MIoT cloud stand-in answers the device and room lists in the shape the models read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiotCloudTest {

    @After
    public void tearDown() {
        MiotCloud.reset();
    }

    private static String post(String path, String token) throws Exception {
        Http.Request request = new Http.Request();
        request.userId = "100";
        request.serviceToken = token;
        request.method = "POST";
        request.path = path;
        CompletableFuture<String> reply = new CompletableFuture<>();
        Http.send(RuntimeEnvironment.getApplication(), request, new Http.Callback() {
            @Override
            public void onSuccess(String data) {
                reply.complete(data);
            }

            @Override
            public void onFailure(String msg) {
                reply.complete("failure " + msg);
            }
        });
        return reply.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void devicesAndRoomsOfTheUser() throws Exception {
        MiotCloud.addDevice("100", "d1", "Lamp", "yeelink.light", "Living room");
        MiotCloud.addDevice("100", "d2", "Speaker", "xiaomi.wifispeaker", null);
        MiotCloud.addDevice("200", "d3", "Other", "x", "Kitchen");

        DeviceRspResult devices = new Gson().fromJson(post("/v2/device/deviceinfo", "t"), DeviceRspResult.class);
        assertEquals(0, devices.getCode());
        assertEquals(2, devices.getResult().getList().size());
        assertEquals("d1", devices.getResult().getList().get(0).getDid());

        RoomRspResult rooms = new Gson().fromJson(post("/v2/homeroom/gethome", "t"), RoomRspResult.class);
        assertEquals("d1", rooms.getResult().getRoomMap().get("Living room").get(0));
        assertEquals(1, rooms.getResult().getList().size());
    }

    @Test
    public void noTokenNoData() throws Exception {
        assertEquals(401, new Gson().fromJson(post("/v2/device/deviceinfo", ""), DeviceRspResult.class).getCode());
        assertEquals("failure 404 /nowhere", post("/nowhere", "t"));
    }
}
