/*
 * Gathers static helpers used across the app: device probes run once in the static block (isMiui,
 * hasMiCloud), a pinyin-based sort key with a cache keyed by first character, a click debounce,
 * audio focus, foreground detection, account lookup, media scanning and link setup. Most helpers
 * reach the platform through App.instance rather than a passed context, so App.instance must be
 * set before this class is first loaded. getSortLetter builds on getSortKey, while the other
 * methods stand alone.
 */
package app.util;

import app.log.Logger;
import app.pinyin.PinyinDatabase;
import app.call.AppRuntime;
import androidx.appcompat.content.res.AppCompatResources;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.xiaomi.mitime.App;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommonUtils {

    public static boolean isMiui = false;
    public static boolean hasMiCloud;


    /**
     * Time in ms of the last click isFastClick accepted; it starts at 0, so the first click always
     * counts as slow.
     */
    public static long lastClickTime;

    static {

        // MIUI is detected by its permission editor activity
        Intent permMgr = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // The static block runs once, when the class is first touched, and both probes go through
        // App.instance's package manager; any matching activity count above zero sets the flag.
        int s = App.instance.getPackageManager().queryIntentActivities(permMgr, PackageManager.MATCH_DEFAULT_ONLY).size();
        if (s > 0) {
            isMiui = true;

        }

        try {
            // True exactly when the package is installed; a missing package throws
            // NameNotFoundException, which is caught below to store false.
            hasMiCloud = App.instance.getPackageManager().getPackageInfo(
                    "com.miui.cloudservice", 16384) != null;

        } catch (PackageManager.NameNotFoundException e) {
            hasMiCloud = false;
        }
    }

    public static Drawable getDrawable(int id) {
        return AppCompatResources.getDrawable(App.instance, id);
    }


    /**
     * Maps a name's first character to the key getSortKey computed for it; because the rest of the
     * name is ignored, every later name with that first character gets the same cached result.
     */
    public static HashMap<Character, String> pinyinCache = new HashMap<>();
    /**
     * Keyed by a name's first two characters; a non-null value replaces the key when the first
     * character has more than one reading.
     */
    public static Map<String, String> specialPinyin = new HashMap<>();

    /**
     * Builds an upper-case sort key from the readings PinyinDatabase holds for the name's first
     * character, joined by spaces, or from that character itself when it has none; a key not
     * starting with A–Z becomes "#". Null, "" or "   " give "#"; "3D" gives "#"; "Anna" gives "A"
     * if the database has no entry for 'A'.
     */
    public static String getSortKey(String name) {

        if (name == null) {
            return "#";
        } else {
            name = name.trim();
        }
        if (TextUtils.isEmpty(name)) {
            return "#";
        }

        // Only the first character of the trimmed name is looked up or cached.
        String preString = String.valueOf(name.charAt(0));
        if (pinyinCache.containsKey(name.charAt(0))) {
            try {
                return pinyinCache.get(name.charAt(0));
            } catch (NullPointerException npe) {
                Logger.error(npe);
            }
        }
        StringBuilder sb = new StringBuilder();

        ArrayList<PinyinDatabase.PinyinEntry> entries;
        entries = PinyinDatabase.getInstance().query(preString);
        // Each entry adds either its whole pinyinArray or its single pinyin, every reading
        // followed by a space, so after upper-casing a two-reading key looks like "ZHONG CHONG "
        // with a trailing space.
        if (entries.size() > 0) {
            for (PinyinDatabase.PinyinEntry entry : entries) {


                if (entry.pinyinArray != null) {
                    for (int i = 0; i < entry.pinyinArray.length; i++) {
                        sb.append(entry.pinyinArray[i]);
                        sb.append(" ");
                    }


                } else {
                    sb.append(entry.pinyin);
                    sb.append(" ");
                }


            }
        }
        String sortKey = "";
        if (!TextUtils.isEmpty(sb)) {
            sortKey = sb.toString();
        } else {
            sortKey = preString;
        }

        sortKey = sortKey.toLowerCase(Locale.ENGLISH).toUpperCase();

        if (TextUtils.isEmpty(sortKey)) {
            sortKey = "#";
        } else {
            // More than one space-separated token means several readings; the first two characters
            // of the name then pick an override from specialPinyin when one exists. A
            // one-character name keeps the joined key.
            if (sortKey.split(" ").length > 1 && name.length() > 1) {
                String preTwoName = name.substring(0, 2);
                if (specialPinyin.get(preTwoName) != null) {
                    sortKey = specialPinyin.get(preTwoName).toUpperCase();
                }
            }
            // Only the first character is tested, so a multi-reading key that starts with a letter
            // stays whole; getSortLetter later takes just that letter.
            if (sortKey.charAt(0) < 'A' || sortKey.charAt(0) > 'Z') {

                sortKey = "#";
            }
        }

        // The key, including any two-character override, is cached under the first character
        // alone.
        pinyinCache.put(name.charAt(0), sortKey);

        return sortKey;


    }

    /**
     * Returns the first character of getSortKey when it is A–Z, else '#'; a key "ZHONG CHONG "
     * gives 'Z'.
     */
    public static char getSortLetter(String name) {
        String pinyin = getSortKey(name);
        if (!TextUtils.isEmpty(pinyin)) {
            char sortLetter = pinyin.toUpperCase().charAt(0);
            if (sortLetter >= 'A' && sortLetter <= 'Z') {
                return sortLetter;
            }
        }
        return '#';
    }

    /**
     * Reads the system status bar height into DisplayUtils.statusBarHeight; it keeps its old value
     * when the system has no such dimension.
     */
    public static void initStatusBarHeight() {
        Resources resources = App.instance.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            DisplayUtils.statusBarHeight = resources.getDimensionPixelSize(id);
        }
    }

    /**
     * True for a click less than 500 ms after the last accepted click, and only a slow click moves
     * lastClickTime. Clicks at 1000, 1300 and 1600 ms: 1300 is fast (300 ms) and leaves the mark
     * at 1000, while 1600 is slow (600 ms) and moves it. A clock that went backwards gives a delta
     * of 0 or less, which counts as slow.
     */
    public static boolean isFastClick() {

        /* 比较和前一次点击的间隔时间 */
        long now = System.currentTimeMillis();
        long timeDelta = now - lastClickTime;
        boolean fastDoubleClick = timeDelta > 0 && timeDelta < 500L;
        if (!fastDoubleClick) {
            lastClickTime = now;
        }
        return fastDoubleClick;
    }

    public static boolean stopOtherMusic() {
        AudioManager audioManager = (AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE);
        Logger.debug("CommonUtils", "stopOtherMusic start.");
        // Requests transient focus on the music stream with no focus listener, so players that
        // honour focus pause; the method returns true only when the request is granted.
        int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.debug("CommonUtils", "audioManager result = " + result);
            return false;
        } else {
            Logger.debug("CommonUtils", "stopOtherMusic over.");
            return true;
        }
    }


    /**
     * Decides whether context's package is on top. It prefers usage stats from the last 5 seconds
     * and falls back to running-process importance only when the stats query yields nothing; an
     * empty package name gives false.
     */
    public static boolean isAppForeground(Context context) {
        String appPkgName = context.getPackageName();
        boolean isTopRunning = false;
        if (TextUtils.isEmpty(appPkgName)) {
            Logger.debug("CommonUtils", "isAppForeground packageName is empty");
        } else {
            long end = System.currentTimeMillis();
            long begin = end - 5000;
            UsageStatsManager usageStatsManager = (UsageStatsManager) App.instance.getSystemService(Context.USAGE_STATS_SERVICE);
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, begin, end);
            if (null != stats && !stats.isEmpty()) {
                // the most recently used package is taken as the foreground one
                UsageStats running = null;
                // Keeps the entry with the greatest last-used time; on ties the earlier entry in
                // the list wins because the comparison is strict.
                for (UsageStats s : stats) {
                    if (running == null || running.getLastTimeUsed() < s.getLastTimeUsed()) {
                        running = s;
                    }
                }

                if (null != running && !TextUtils.isEmpty(running.getPackageName())
                        && running.getPackageName().equalsIgnoreCase(appPkgName)) {
                    isTopRunning = true;
                }

                // With usage stats present the answer comes from them alone; the process list is
                // not consulted even when the newest package is another app.
                return isTopRunning;
            } else {
                ActivityManager am = (ActivityManager) App.instance.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
                if (null != infos && infos.size() > 0) {

                    for (ActivityManager.RunningAppProcessInfo info : infos) {
                        // Process names are compared exactly, unlike the case-insensitive package
                        // match above, and only IMPORTANCE_FOREGROUND counts.
                        if (info.processName.equals(appPkgName)) {
                            Logger.info("CommonUtils", "isAppForeground importance : " + info.importance);
                            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                isTopRunning = true;
                                break;
                            }
                        }
                    }
                }
            }

            return isTopRunning;

        }

        return isTopRunning;
    }

    /**
     * Returns true unconditionally.
     */
    public static boolean isFeatureSupported() {
        return true;
    }


    public static boolean isUserFlagOn() {
        return AppRuntime.getInstance().flags.enabled;
    }

    /**
     * Returns the name of the first account of that type, or null when there are none or when any
     * exception occurs, which is logged.
     */
    public static String getXiaomiAccountName() {
        try {
            AccountManager am = AccountManager.get(App.getAppContext());
            Account[] accounts;
            accounts = am.getAccountsByType("com.xiaomi");
            if (accounts == null || accounts.length <= 0) {
                return null;
            }
            return accounts[0].name;

        } catch (Exception e) {
            Logger.error("CommonUtils", e);
            return null;
        }

    }

    /**
     * Asks the media scanner by broadcast to index the file; the path becomes a file URI, so it
     * must be a local filesystem path.
     */
    public static void scanMediaFile(Context context, String path) {
        Uri uri = Uri.fromFile(new File(path));
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * Turns every pattern Linkify knows in the view's text into links and sets LinkMovementMethod
     * so taps on them are handled.
     */
    public static void linkifyTextView(TextView statementTv) {
        Linkify.addLinks(statementTv, Linkify.ALL);
        statementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }


}
