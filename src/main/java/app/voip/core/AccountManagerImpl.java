/*
 * Drives device login for the VoIP account and the work that follows it. login runs deviceLogin
 * through RxUtils.runAsync. onLoginResponse turns the reply into a UserAccount stored in
 * AccountManager2 and reports a result code to the caller. It then schedules post-login init,
 * which waits through a 50 ms delay and up to two once-only DrariroLoginEvent subscriptions tagged
 * "afterLogin" until DrariroAdapter is logged in and connected, and then runs InitTasks.task.
 * updateUserInfo, logout and the getters read or change the same AccountManager2 and
 * MyUserInfoManager singletons.
 */
package app.voip.core;

import app.account.AccountManager2;
import app.account.MyUserInfoManager;
import app.call.AppRuntime;
import app.call.listener.Observer2;
import app.call.listener.ValueCallback2;
import app.events.EventBus2;
import app.base.DialogHelper;
import app.events.AccountPreparedEvent;
import app.events.DrariroLoginEvent;
import app.events.PersonInfoEditEvent;
import app.drariro.adapter.DrariroAdapter;
import app.util.InitTasks;
import app.log.Logger;
import app.rxutil.RxUtils;

import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.channel.voipsdk.proto.Account.DeviceInfo;
import com.xiaomi.channel.voipsdk.proto.Account.DeviceLoginC2sReq;
import com.xiaomi.channel.voipsdk.proto.Account.DeviceLoginC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Account.UpdateUserInfoC2sReq;
import com.xiaomi.channel.voipsdk.proto.Account.UpdateUserInfoC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Account.UserInfo;

import db.dao.UserAccount;

import org.greenrobot.eventbus.EventBus;

public class AccountManagerImpl implements Observer2 {

    /**
     * 延迟执行登录后的初始化
     */
    private void retryLoginLater(ValueCallback2<Boolean> callback) {
        // Re-enters initWhenReady after 50 ms, so post-login init starts only once DrariroAdapter
        // reports both logged in and connected.
        RxUtils.runOnMainDelayed(() -> initWhenReady(callback), 50L);
    }

    /**
     * 设备登陆
     *
     * @param deviceFactory 设备工厂
     * @param deviceBrand   设备品牌
     * @param deviceModel   设备型号
     * @param deviceCategory
     * @param deviceType
     * @param miJiaDid      设备did
     * @param sid           serviceToken
     * @param mid
     * @param miServiceToken
     * @param lid
     * @param packageName
     * @return a {@link DeviceLoginC2sRsp}
     */
    public synchronized static DeviceLoginC2sRsp deviceLogin(String deviceFactory, String deviceBrand, String deviceModel, int deviceCategory, int deviceType, String miJiaDid, String sid, long mid, String miServiceToken, String lid, String packageName) {
        // Channel mode is set before the request goes out. The request goes straight to
        // DrariroAdapter.sendRequest, not through DrariroTunnel, whose gate returns null while no
        // stored account has status 1. Being static synchronized, concurrent logins wait on the
        // class lock and run one after another.
        DrariroAdapter.getInstance().useChannelMode = true;

        return DrariroAdapter.sendRequest("voipsdk.account.devicelogin",
                new DeviceLoginC2sReq.Builder()
                        .setDeviceInfo(new DeviceInfo.Builder()
                                .setDeviceFactory(deviceFactory)
                                .setDeviceBrand(deviceBrand)
                                .setDeviceModel(deviceModel)
                                .setDeviceCategory(deviceCategory)
                                .setDeviceType(deviceType)
                                .setMiJiaDid(miJiaDid)
                                .build())
                        .setMid(mid)
                        .setMiServiceToken(miServiceToken)
                        .setLid(lid)
                        .setSid(sid)
                        .setPackageName(packageName)
                        .build(),
                DeviceLoginC2sRsp.ADAPTER);
    }

    /**
     * Result codes passed to resultCallback are 2 when the reply has both an inner nickname and an
     * inner avatar, 1 when either is missing, and 3 when rsp is null or retCode is not 0. The
     * error path in login also sends 3. On success the result callback is called before post-login
     * init is scheduled, and initCallback reports the init outcome separately.
     */
    private void onLoginResponse(ValueCallback2<Integer> resultCallback, long mid, String miServiceToken, ValueCallback2<Boolean> initCallback, DeviceLoginC2sRsp rsp) {
        Logger.info("AccountManagerImpl", "onLoginDone");
        // 登陆成功
        if (rsp != null && rsp.getRetCode() == 0) {
            // 登陆成功并且uuid不一样则清除原来的日志
            if (AccountManager2.getInstance().getUuid() > 0 && AccountManager2.getInstance().getUuid() != rsp.getUuid()) {
                // Logs are cleared only when a stored uuid passes the > 0 test and differs from
                // the reply. For example, stored 100 with reply 200 clears them, while a stored 0
                // skips the clear.
                Logger.clearLog();
            }
            Logger.debug("InitManager", Logger.newBuilder("login l = ").append(rsp.getUuid()).toString());

            // A new account is built each time, so no field of an earlier account carries over.
            // mid and miServiceToken come from the caller and the rest comes from the reply.
            UserAccount account = new UserAccount();
            account.setXiaomiId(mid);
            account.setXiaomiServiceToken(miServiceToken);
            account.setUuid(rsp.getUuid());
            account.setServiceToken(rsp.getServiceToken());
            account.setSecurityKey(rsp.getSecurityKey());
            account.setPassToken(rsp.getPassToken());
            // True when either the inner avatar or the inner nickname is missing, the same case
            // that reports result code 1 below.
            account.setNeedFillUserInfo(!rsp.getHasInnerAvatar() || !rsp.getHasInnerNickname());

            // 1 is the only status under which DrariroTunnel.sendRequest sends anything.
            account.setLoginStatus(1);
            // The account is stored before the events are posted, so subscribers and later
            // DrariroTunnel requests already see the new account with status 1.
            AccountManager2.getInstance().setAccount(account);

            EventBus.getDefault().post(new DialogHelper());
            // GlobalSubscriber brings the long connection up with the new uuid and tokens.
            EventBus.getDefault().post(new AccountPreparedEvent());


            /**
             * 通知上层登陆结果
             */
            if (rsp.getHasInnerNickname() && rsp.getHasInnerAvatar()) {
                if (resultCallback != null) {
                    resultCallback.accept(2);
                }
            } else {
                if (resultCallback != null) {
                    resultCallback.accept(1);
                }
            }

            /**
             * 开始登录后的初始化
             */
            RxUtils.runAllSafely(() -> retryLoginLater(initCallback));
        } else {
            if (resultCallback != null) {
                resultCallback.accept(3);
            }
        }
    }

    /**
     * Re-checks readiness after a DrariroLoginEvent. If Drariro is still not ready, it waits for one
     * more event and then inits without checking again.
     */
    private void awaitReadyThenInit(ValueCallback2<Boolean> callback, DrariroLoginEvent loginEvent) {
        if (DrariroAdapter.getInstance().isLoggedIn() && DrariroAdapter.getInstance().isConnected()) {
            initAfterLogin(callback);
        } else {
            Logger.info("AccountManagerImpl", "drariro still not ready");
            EventBus2.SubscriptionBuilder<DrariroLoginEvent> registration = EventBus2.subscribe(DrariroLoginEvent.class, (e) -> initAfterLogin(callback));
            registration.once();
            registration.tag = "afterLogin";
            registration.register();
        }
    }

    /**
     * 登陆完成后执行
     *
     * @param callback
     */
    private void initWhenReady(ValueCallback2<Boolean> callback) {
        // Inits at once if Drariro is logged in and connected. Otherwise it waits for a
        // DrariroLoginEvent and re-checks in awaitReadyThenInit.
        if (DrariroAdapter.getInstance().isLoggedIn() && DrariroAdapter.getInstance().isConnected()) {
            Logger.info("AccountManagerImpl", "drariro login and connected");
            initAfterLogin(callback);
            return;
        }

        Logger.info("AccountManagerImpl", "wait for drariro login and connect");

        // 等 drariro 登录并连接
        EventBus2.SubscriptionBuilder<DrariroLoginEvent> registration = EventBus2.subscribe(DrariroLoginEvent.class, (loginEvent) -> {
            awaitReadyThenInit(callback, loginEvent);
        });
        registration.once();
        registration.tag = "afterLogin";
        registration.register();
    }

    public String getAvatar() {
        return MyUserInfoManager.instance.getAvatar();
    }

    public final void initAfterLogin(ValueCallback2<Boolean> callback) {
        // The async body always returns true, so the success branch always passes true. callback
        // gets false only from the error branch, which is posted through runOnMain, and a null
        // callback is allowed in every branch.
        RxUtils.runAsync(() -> {
            Logger.info("InitManager", "initAfterLogin");
            RxUtils.runAllSafely(InitTasks.task);
            return true;
        }, o -> {
            Logger.info("AccountManagerImpl", "onSyncDone");
            if (callback != null) {
                callback.accept(true);
            }
        }, e -> {
            RxUtils.runOnMain(() -> {
                if (callback != null) {
                    callback.accept(false);
                }
            });
        });


    }

    public void login(String serviceToken, long xiaomiId, String miServiceToken, ValueCallback2<Integer> resultCallback, ValueCallback2<Boolean> initCallback) {
        Logger.info("AccountManagerImpl", "login");
        // Device fields come from android.os.Build and AppRuntime's device info, and serviceToken
        // is sent as the request's sid. A thrown error reports 3 through runOnMain, the same code
        // as a rejected reply.
        RxUtils.runAsync( // 设备登陆
                () -> deviceLogin(Build.MANUFACTURER,
                        Build.BRAND,
                        Build.MODEL,
                        AppRuntime.getInstance().getDeviceInfo().category,
                        AppRuntime.getInstance().getDeviceInfo().type,
                        AppRuntime.getInstance().getDeviceInfo().miJiaDid,
                        serviceToken,
                        xiaomiId,
                        miServiceToken,
                        AppRuntime.getInstance().getDeviceInfo().lid,
                        AppRuntime.getInstance().context.getPackageName()),
                rsp -> onLoginResponse(resultCallback, xiaomiId, miServiceToken, initCallback, rsp),
                e -> {
                    RxUtils.runOnMain(() -> {
                        if (resultCallback != null) {
                            resultCallback.accept(3);
                        }
                    });
                });
    }

    public void updateUserInfo(String nickname, String inherentDeviceName, String avatar, ValueCallback2<Boolean> callback) {
        Logger.info("AccountManagerImpl", "updateUserInfo");
        RxUtils.runAsync(() -> {
            // Empty or null inputs are sent as null rather than blank strings. The same emptiness
            // test later decides which fields are written to the local cache.
            String name = TextUtils.isEmpty(nickname) ? null : nickname;
            String deviceName = TextUtils.isEmpty(inherentDeviceName) ? null : inherentDeviceName;
            String avatarUrl = TextUtils.isEmpty(avatar) ? null : avatar;

            // The uuid is set both inside UserInfo and on the request itself.
            UserInfo userInfo = new UserInfo.Builder()
                    .setUuid(MyUserInfoManager.instance.getAccountUuid())
                    .setNickname(name)
                    .setDeviceName(deviceName)
                    .setAvatar(avatarUrl)
                    .build();
            return DrariroAdapter.sendRequest("voipsdk.account.updateuserinfo",
                    new UpdateUserInfoC2sReq.Builder()
                            .setUuid(MyUserInfoManager.instance.getAccountUuid())
                            .setUserInfo(userInfo).build(),
                    UpdateUserInfoC2sRsp.ADAPTER);

        }, rsp -> {
            // A null reply or a nonzero retCode counts as failure and leaves the local cache
            // unchanged.
            boolean success = rsp != null && rsp.getRetCode() == 0;
            if (success) {
                if (!TextUtils.isEmpty(nickname)) {
                    MyUserInfoManager manager = MyUserInfoManager.instance;
                    // When the cached userInfo is still null, the new value is not stored and
                    // syncIfNeeded is called instead.
                    if (manager.userInfo != null) {
                        manager.userInfo.setNickname(nickname);
                    } else {
                        Logger.warning("MyUserInfoManager", "setNickname null");
                        manager.syncIfNeeded();
                    }
                }
                if (!TextUtils.isEmpty(inherentDeviceName)) {
                    MyUserInfoManager manager = MyUserInfoManager.instance;
                    if (manager.userInfo != null) {
                        manager.userInfo.setDeviceName(inherentDeviceName);
                    } else {
                        Logger.warning("MyUserInfoManager", "setDeviceName null");
                        manager.syncIfNeeded();
                    }
                }
                if (!TextUtils.isEmpty(avatar)) {
                    MyUserInfoManager manager = MyUserInfoManager.instance;
                    if (manager.userInfo != null) {
                        manager.userInfo.setAvatar(avatar);
                    } else {
                        Logger.warning("MyUserInfoManager", "setAvatar null");
                        manager.syncIfNeeded();
                    }
                }
                // The callback fires before PersonInfoEditEvent is posted.
                if (callback != null) {
                    callback.accept(true);
                }
                RxUtils.runAllSafely(() -> EventBus.getDefault().post(new PersonInfoEditEvent()));
            } else {
                if (callback != null) {
                    callback.accept(false);
                }
            }
        }, e -> {
            // The null check comes before runOnMain, so a null callback posts nothing.
            if (callback != null) {
                RxUtils.runOnMain(() -> callback.accept(false));
            }
        });

    }

    public int getLoginStatus() {
        // Returns 2 when no account is stored, the same default DrariroTunnel uses.
        // onLoginResponse stores 1.
        UserAccount account = AccountManager2.getInstance().account;
        if (account != null)
            return account.getLoginStatus();
        else
            return 2;
    }

    public String getNickname() {
        return MyUserInfoManager.instance.getNickname();
    }

    public long getUuid() {
        return AccountManager2.getInstance().getUuid();
    }

    public long getXiaomiId() {
        return AccountManager2.getInstance().getXiaomiId();
    }

    public void logout() {
        Logger.info("AccountManagerImpl", "logout");
        // The adapter is released at once, while log and account clearing run later on the async
        // path. Until AccountManager2.clear() runs, getLoginStatus can still return the stored
        // status.
        DrariroAdapter.getInstance().release();
        RxUtils.runAsync(() -> {
            // 清除日志
            Logger.clearLog();
            AccountManager2.getInstance().clear();
        });
    }
}
