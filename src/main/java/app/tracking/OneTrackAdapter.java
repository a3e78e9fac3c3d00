/*
 * Wraps a static analytics client. init builds it once, under a lock, from a configuration that
 * includes the release channel. login creates the client if it is missing and then logs the user
 * in. logout and track forward to the client, or only log a warning when it is absent.
 */
package app.tracking;

import app.log.Logger;
import app.manager.VersionManager;
import app.call.AppRuntime;

import com.xiaomi.mitime.App;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.HashMap;
import java.util.Map;

public class OneTrackAdapter {
    public static OneTrack oneTrack;
    /**
     * Set only after the client has been created, so a repeated init returns at once.
     */
    public static boolean initialized;

    public OneTrackAdapter() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        } else {
            Configuration configuration = (new Configuration.Builder()).setAppId("YOUR_ONETRACK_APP_ID").setChannel(VersionManager.getReleaseChannel(App.getAppContext())).setMode(OneTrack.Mode.APP).setExceptionCatcherEnable(true).build();
            oneTrack = OneTrack.createInstance(AppRuntime.getInstance().getContext(), configuration);
            OneTrack.setDebugMode(false);
            Logger.info("OneTrackAdapter", "init OneTrack");
            initialized = true;
            return;
        }
    }

    /**
     * initialized is cleared first so that init rebuilds the client even if the flag was set. The
     * id sent is Long.hashCode of userId, which XORs its high and low 32 bits: 5 gives "5", and
     * 4294967296 gives "1".
     */
    public static void login(long userId, boolean skipEvent) {
        Logger.info("OneTrackAdapter", "login, skip event ? " + skipEvent);
        if (oneTrack == null) {
            initialized = false;
            init();
        }

        // 上报的是用户 id 的哈希值
        oneTrack.login(String.valueOf(Long.valueOf(userId).hashCode()), OneTrack.UserIdType.OTHER, null, skipEvent);
    }

    public static void logout() {
        if (oneTrack == null) {
            Logger.warn("OneTrackAdapter", "logout OneTrack is null");
        } else {
            oneTrack.logout();
        }
    }

    /**
     * Sends a switch_type event whose map holds the given value under the key type.
     */
    public static void trackSwitchType(String type) {
        Logger.debug("OneTrackAdapter", "track request switch type");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        track("switch_type", map);
    }

    public static void track(String type, Map<String, Object> map) {
        if (oneTrack == null) {
            Logger.warn("OneTrackAdapter", "track OneTrack is null");
        } else {
            oneTrack.track(type, map);
        }
    }
}
