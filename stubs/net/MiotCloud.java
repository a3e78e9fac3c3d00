// Stand-in for the MIoT cloud (maker's service, not reachable): keeps the smart-home devices and
// rooms a run or a test puts in, per user, and answers the device list and home/room list
// requests in the cloud's json shape.
package net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MiotCloud {

    private static final Map<String, List<JSONObject>> devicesByUser = new LinkedHashMap<>();
    private static final Map<String, Map<String, List<String>>> roomsByUser = new LinkedHashMap<>();

    private MiotCloud() {
    }

    static final class Reply {
        final boolean ok;
        final String body;

        Reply(boolean ok, String body) {
            this.ok = ok;
            this.body = body;
        }
    }

    /**
     * Adds a device to the user's account, in the named room (null for none).
     */
    public static synchronized void addDevice(String userId, String did, String name, String model, String room) {
        JSONObject device = new JSONObject();
        try {
            device.put("did", did);
            device.put("name", name);
            device.put("model", model);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        devicesByUser.computeIfAbsent(userId, k -> new ArrayList<>()).add(device);
        if (room != null) {
            roomsByUser.computeIfAbsent(userId, k -> new LinkedHashMap<>())
                    .computeIfAbsent(room, k -> new ArrayList<>()).add(did);
        }
    }

    public static synchronized void reset() {
        devicesByUser.clear();
        roomsByUser.clear();
    }

    static synchronized Reply handle(Http.Request request) {
        if (!"POST".equals(request.method)) {
            return new Reply(false, "method not allowed: " + request.method);
        }
        try {
            // The only token check is for an empty one, so any other token passes, and a 401 comes
            // back as a successful reply.
            if (request.serviceToken == null || request.serviceToken.isEmpty()) {
                return new Reply(true, result(401, "invalid token", null));
            }
            if ("/v2/device/deviceinfo".equals(request.path)) {
                JSONArray list = new JSONArray();
                for (JSONObject device : devicesByUser.getOrDefault(request.userId, new ArrayList<>())) {
                    list.put(device);
                }
                return new Reply(true, result(0, "ok", new JSONObject().put("list", list)));
            }
            if ("/v2/homeroom/gethome".equals(request.path)) {
                JSONArray list = new JSONArray();
                JSONObject roomMap = new JSONObject();
                int id = 1;
                for (Map.Entry<String, List<String>> room : roomsByUser.getOrDefault(request.userId, new LinkedHashMap<>()).entrySet()) {
                    JSONArray dids = new JSONArray(room.getValue());
                    list.put(new JSONObject().put("id", String.valueOf(id++)).put("name", room.getKey()).put("dids", dids));
                    roomMap.put(room.getKey(), dids);
                }
                return new Reply(true, result(0, "ok", new JSONObject().put("list", list).put("roomMap", roomMap)));
            }
            return new Reply(false, "404 " + request.path);
        } catch (JSONException e) {
            return new Reply(false, e.toString());
        }
    }

    private static String result(int code, String message, JSONObject result) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        if (result != null) {
            reply.put("result", result);
        }
        return reply.toString();
    }
}
