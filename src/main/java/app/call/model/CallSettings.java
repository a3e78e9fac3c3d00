/*
 * Sets default connection and media settings in the constructor. The fields it leaves alone
 * (persistent, extras and retryCount) stay false, null or zero.
 */
package app.call.model;

import app.log.Logger;

import org.json.JSONArray;

public class CallSettings {
    public int connectTimeoutMs;
    public int readTimeoutMs;
    public int channelCount;
    public String deviceModel;
    public String deviceBrand;
    public String prefix;
    public boolean enabled;
    public boolean persistent;
    public JSONArray extras;
    public int heartbeatCount;
    public int reconnectCount;
    public int retryCount;
    public int priority;
    public int intervalSec;
    public int sampleRate;
    public int bitrate;
    public int level;
    public boolean debug;

    public CallSettings() {
        connectTimeoutMs = 45000;
        readTimeoutMs = 40000;
        // Two channels when Logger is enabled, otherwise one. deviceModel and deviceBrand both
        // take the logger tag.
        channelCount = Logger.isEnabled() ? 2 : 1;
        deviceModel = Logger.getTag();
        deviceBrand = Logger.getTag();
        prefix = "";
        enabled = true;
        heartbeatCount = 0;
        reconnectCount = 0;
        priority = 1;
        intervalSec = 15;
        sampleRate = 1;
        bitrate = 0;
        level = 1;
        debug = false;
    }
}
