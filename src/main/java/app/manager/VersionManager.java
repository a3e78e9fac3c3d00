/*
 * Finds the release channel of the installed APK. The APK path comes from the application info,
 * and CommonUtils.readApkChannel returns a JSON string from that file. The JSON fields are copied
 * into a string map, and the "channel" entry is split off into a ChannelInfo with the remaining
 * entries kept as extras.
 */
package app.manager;

import app.utils.CommonUtils;
import app.log.Logger;
import channel.ChannelInfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionManager {

    // Reads the channel stored in the installed APK, falling back to "DEFAULT"
    public static String getReleaseChannel(Context context) {
        String sourceDir = null;
        // Any Throwable while reading the application info is swallowed and leaves sourceDir null,
        // so no file is read.
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                sourceDir = applicationInfo.sourceDir;
            }
        } catch (Throwable e) {
        }

        ChannelInfo channelInfo = null;
        if (!TextUtils.isEmpty(sourceDir)) {
            File apkFile = new File(sourceDir);
            Map extras = null;

            try {
                String raw = CommonUtils.readApkChannel(apkFile);
                // A null read leaves extras null, so no ChannelInfo is built.
                if (raw != null) {
                    JSONObject json = new JSONObject(raw);
                    Iterator keys = json.keys();
                    extras = new HashMap();

                    while(keys.hasNext()) {
                        String key = keys.next().toString();
                        extras.put(key, json.getString(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                extras = null;
            }

            if (extras != null) {
                // After removal, "channel" is kept only in ChannelInfo.channel and not in the
                // extras map. An absent key gives a null name.
                String channelName = (String)extras.get("channel");
                extras.remove("channel");
                channelInfo = new ChannelInfo(channelName, extras);
            }
        }

        String channel;
        if (channelInfo != null) {
            channel = channelInfo.channel;
        } else {
            channel = null;
        }

        // A null or an empty name both fall back. For example, {"channel": ""} returns "DEFAULT".
        if (TextUtils.isEmpty(channel)) {
            Logger.warn("VersionManager", "release channel is null");
            return "DEFAULT";
        } else {
            Logger.warn("VersionManager", "release channel is " + channel);
            return channel;
        }
    }
}
