/*
 * Builds a ScanDevice from a JSON string. The opt getters return empty strings or zero for missing
 * keys instead of throwing, and wifiMac is the only value stored on the result.
 */
package app.call.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanDevice {
    public String wifiMac;

    public static ScanDevice fromJson(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            ScanDevice device = new ScanDevice();

            String deviceName = obj.optString("name");
            Integer commType = obj.optInt("commType");
            String ip = obj.optString("ip");
            device.wifiMac = obj.optString("wifiMac");
            String bdAddr = obj.optString("bdAddr");
            String idhash = obj.optString("idhash");
            Long distance = obj.optLong("distance");
            Long angle = obj.optLong("angle");
            Long rssi = obj.optLong("rssi");
            return device;
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON makes the JSONObject constructor throw, so this method prints the
            // trace and returns null, which callers must handle.
            return null;
        }
    }
}
