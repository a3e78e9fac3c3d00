/*
 * Holds the signed-in user's own profile, read from a one-row table or fetched from the server by
 * the account's uuid. When the profile is missing or belongs to another uid, the getters return
 * defaults and call syncIfNeeded. A sync runs in the background if Drariro is logged in and
 * connected. Otherwise, subscriptions on the login and connect events try again later.
 * fetchAndSave turns the server's UserInfo message into an OwnUserInfo, keeps it in memory and
 * replaces the table's contents.
 */
package app.account;

import app.call.AppRuntime;

import android.text.TextUtils;

import app.log.Logger;
import app.rxutil.RxUtils;
import app.drariro.adapter.DrariroAdapter;
import app.voip.core.UserInfoProvider;
import app.events.DrariroConnectEvent;
import app.events.DrariroLoginEvent;
import app.events.ValueConsumer;
import app.events.EventBus2;

import com.xiaomi.channel.voipsdk.proto.Account.GetUserInfoC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Account.UserInfo;

import app.db.DbManager;
import db.dao.OwnUserInfo;
import db.dao.OwnUserInfoDao;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MyUserInfoManager {

    /**
     * Volatile because background syncs replace it while the getters read it from other threads.
     */
    public volatile OwnUserInfo userInfo;
    public OwnUserInfoDao userInfoDao;

    public static final MyUserInfoManager instance = new MyUserInfoManager();

    public MyUserInfoManager() {
        userInfoDao = DbManager.getDaoSession(AppRuntime.getInstance().context)
                .getOwnUserInfoDao();
    }


    /**
     * AccountManager2 should be loaded first; otherwise isLoggedIn is false and no sync is
     * scheduled when the table is empty.
     */
    public void loadFromDb() {
        Logger.info("MyUserInfoManager", "initFromDb");
        List<OwnUserInfo> userInfos = userInfoDao.queryBuilder().limit(1).list();
        if (userInfos != null && !userInfos.isEmpty()) {
            this.userInfo = userInfos.get(0);
        } else {
            if (AccountManager2.getInstance().isLoggedIn()) {
                Logger.info("MyUserInfoManager", "has account but no user info");
                if (DrariroAdapter.getInstance().isLoggedIn()
                        && DrariroAdapter.getInstance().isConnected()) {
                    // Called directly here, whereas syncIfNeeded and the event handlers go through
                    // RxUtils.runAsync.
                    syncOwnInfo();
                } else {
                    registerSyncListener();
                }
            }
        }
    }

    /**
     * No account uuid means nothing to fetch. With uuid 200 and a stored profile of uid 100, left
     * over from another account, the uids differ and a sync is needed.
     */
    public final boolean needsSync() {
        if (AccountManager2.getInstance().getUuid() == 0) {
            return false;
        }
        return userInfo == null
                || userInfo.getUid() != AccountManager2.getInstance().getUuid();
    }

    /**
     * Plain flag that makes a second syncOwnInfo return at once while one is running; it is reset
     * right after runAllSafely returns.
     */
    public boolean syncing = false;

    public final void syncOwnInfo() {
        Logger.info("MyUserInfoManager", "syncOwnInfo");
        if (syncing) {
            Logger.warn("MyUserInfoManager", "syncOwnInfo is syncing, return");
            return;
        }
        syncing = true;
        RxUtils.runAllSafely(new Runnable[]{this::ensureSynced});
        syncing = false;
    }

    /**
     * Because the condition short-circuits, the fetch is tried only when connected and logged in;
     * a failed fetch also falls back to waiting for events.
     */
    private void ensureSynced() {
        if (!DrariroAdapter.getInstance().isConnected() || !DrariroAdapter.getInstance().isLoggedIn() || !fetchAndSave()) {
            registerSyncListener();
        }
    }

    public boolean fetchAndSave() {
        GetUserInfoC2sRsp rsp = UserInfoProvider.fetchUserInfo(AccountManager2.getInstance().getUuid());
        // On a null response or a nonzero return code the old userInfo is left as it was.
        if (rsp == null || rsp.getRetCode() != 0) {
            Logger.info("MyUserInfoManager", "syncOwnInfo rsp == null || rsp.getRetCode() != 0");
            return false;
        }
        UserInfo protoUser = rsp.getUserInfo();
        OwnUserInfo dbUser = new OwnUserInfo();
        dbUser.setUid(protoUser.getUuid());
        dbUser.setXiaomiId(protoUser.getMid());
        dbUser.setNickname(protoUser.getNickname());
        dbUser.setDeviceName(protoUser.getDeviceName());
        dbUser.setAvatar(protoUser.getAvatar());
        dbUser.setDeviceType(protoUser.getDevice().getDeviceType());
        dbUser.setFactory(protoUser.getDevice().getDeviceFactory());
        dbUser.setBrand(protoUser.getDevice().getDeviceBrand());
        dbUser.setModel(protoUser.getDevice().getDeviceModel());
        dbUser.setCategory(protoUser.getDevice().getDeviceCategory());
        // Memory is updated before the database, so the getters see the new profile even before it
        // is written.
        this.userInfo = dbUser;
        Logger.info("MyUserInfoManager", "writeToDb");
        writeToDb(dbUser);
        return true;
    }

    private void writeToDb(final OwnUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // Delete then insert keeps exactly one row, matching the limit(1) read in loadFromDb.
        userInfoDao.deleteAll();
        userInfoDao.insertOrReplace(userInfo);
    }

    public long getAccountUuid() {
        return AccountManager2.getInstance().getUuid();
    }

    public long getAccountXiaomiId() {
        return AccountManager2.getInstance().getXiaomiId();
    }

    /**
     * This getter and the ones below it return the stored field when there is a profile. Otherwise
     * they return a default ("" for nickname and avatar, null for model, factory and brand, 0 for
     * device type) and start a sync.
     */
    public String getNickname() {
        if (userInfo != null) {
            return userInfo.getNickname();
        }
        Logger.warn("MyUserInfoManager", "getNickname null");
        syncIfNeeded();
        return "";
    }

    public String getAvatar() {
        if (userInfo != null) {
            return userInfo.getAvatar();
        }
        Logger.warn("MyUserInfoManager", "getAvatar null");
        syncIfNeeded();
        return "";
    }

    public String getModel() {
        if (userInfo != null) {
            return userInfo.getModel();
        }
        Logger.warn("MyUserInfoManager", "getModel null");
        syncIfNeeded();
        return null;
    }

    public int getDeviceType() {
        if (userInfo != null) {
            return userInfo.getDeviceType();
        }
        Logger.warn("MyUserInfoManager", "getDeviceType null");
        syncIfNeeded();
        return 0;
    }

    public String getFactory() {
        if (userInfo != null) {
            return userInfo.getFactory();
        }
        Logger.warn("MyUserInfoManager", "getFactory null");
        syncIfNeeded();
        return null;
    }

    public String getBrand() {
        if (userInfo != null) {
            return userInfo.getBrand();
        }
        Logger.warn("MyUserInfoManager", "getBrand null");
        syncIfNeeded();
        return null;
    }

    public final void syncIfNeeded() {
        if (!needsSync()) {
            return;
        } else {
            Logger.info("MyUserInfoManager", "should sync");
        }
        if (DrariroAdapter.getInstance().isLoggedIn()
                && DrariroAdapter.getInstance().isConnected()) {
            RxUtils.runAsync(this::syncOwnInfo);
        } else {
            registerSyncListener();
        }
    }

    /**
     * Adds two subscriptions under the tag "syncIfNec": a once-only login subscription built with
     * EventBus2's builder, and a connect subscription built by hand and placed in the default
     * bus's map for DrariroConnectEvent.
     */
    public final void registerSyncListener() {
        EventBus2.SubscriptionBuilder<DrariroLoginEvent> loginBuilder = EventBus2.subscribe(DrariroLoginEvent.class, this::onAccountEvent);
        loginBuilder.once();
        loginBuilder.tag = "syncIfNec";
        loginBuilder.register();

        // one-shot subscription for connection events, stored under its tag
        ValueConsumer<DrariroConnectEvent> connectConsumer = this::onUserInfoEvent;
        EventBus2.OneShotFlag options = new EventBus2.OneShotFlag();
        options.cancel = true;
        EventBus2.Subscription subscriber = new EventBus2.Subscription();
        subscriber.consumer = connectConsumer;
        subscriber.flag = options;
        // The tag literal is never empty, so the key is always "syncIfNec"; a later call replaces
        // the earlier connect subscription in the map instead of adding another.
        subscriber.key = TextUtils.isEmpty("syncIfNec") ? connectConsumer.toString() : "syncIfNec";
        EventBus2 bus = EventBus2.defaultBus;
        ConcurrentHashMap<String, EventBus2.Subscription> subscribers = bus.subscribers.get(DrariroConnectEvent.class);
        // The per-event map is created lazily the first time anything subscribes to connect
        // events.
        if (subscribers == null) {
            subscribers = new ConcurrentHashMap<>();
            bus.subscribers.put(DrariroConnectEvent.class, subscribers);
        }
        subscribers.put(subscriber.key, subscriber);
    }

    private void onUserInfoEvent(DrariroConnectEvent connEvent) {
        // Checks needsSync again because the profile may have been fetched since the listener was
        // registered.
        if (connEvent.connected && needsSync()) {
            RxUtils.runAsync(this::syncOwnInfo);
        }
    }

    private void onAccountEvent(DrariroLoginEvent accountEvent) {
        if (accountEvent.loggedIn && needsSync()) {
            RxUtils.runAsync(this::syncOwnInfo);
        }
    }
}
