/*
 * Receives greenrobot EventBus events on main or background threads and turns them into account
 * and Drariro actions. Account-prepared, service-connected and get-service-token events all call
 * initDrariro, which initialises the Drariro adapter from the logged-in account's uuid, service
 * token and security key. Connect and login events are re-posted on EventBus2, recorded in
 * AppRuntime's Drariro state, and together trigger loadPendingStats. A token-expired event
 * exchanges the pass token for fresh credentials and re-initialises, or lowers the login status
 * when the exchange is refused.
 */
package app.events;

import app.call.AppRuntime;

import android.text.TextUtils;

import app.log.Logger;
import app.rxutil.RxUtils;
import app.account.AccountManager2;
import app.account.MyUserInfoManager;
import voip.calllog.CallLogManager;
import fee.stat.BaseStatTask;
import fee.stat.FeeStatTask;
import app.drariro.adapter.DrariroAdapter;

import com.xiaomi.channel.voipsdk.proto.Account.GetServiceTokenC2sReq;
import com.xiaomi.channel.voipsdk.proto.Account.GetServiceTokenC2sRsp;

import db.dao.StatDB;
import db.dao.UserAccount;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ties Drariro connection and login events to the account status and to retrying stored stats.
 */
public class GlobalSubscriber {
    private static final String TAG = "GlobalSubscriber";

    public static GlobalSubscriber instance;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(AccountPreparedEvent event) {
        Logger.e(TAG, "account prepared");
        initDrariro();
    }

    @Subscribe
    public void onEvent(InitDoneEvent event) {
        Logger.e(TAG, "init done");
    }

    /**
     * Returns without touching the adapter when no account is logged in; otherwise the uuid is
     * passed as text, and a null account object yields an empty service token.
     */
    public static void initDrariro() {
        if (!AccountManager2.getInstance().isLoggedIn()) {
            Logger.e(TAG, "initDrariro but not has account");
            return;
        }
        UserAccount account = AccountManager2.getInstance().account;
        DrariroAdapter.getInstance().init(
            AccountManager2.getInstance().getUuid() + "",
            account != null ? account.getServiceToken() : "",
            AccountManager2.getInstance().isLoggedIn() ? AccountManager2.getInstance().account.getSecurityKey() : "",
            true
        );
    }

    /**
     * Stored stats are resent only when Drariro is both connected and logged in. The login handler
     * checks the reverse, so whichever event arrives second starts the resend.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DrariroConnectEvent event) {
        Logger.e(TAG, "drariro connect = " + event.connected);
        // Forwarded like the login event: MyUserInfoManager waits for it on EventBus2.
        EventBus2.defaultBus.post(event);
        AppRuntime.getInstance().getDrariroState().setConnected(event.connected);
        // Resend needs an account login, a connected event and an adapter that already reports
        // logged in; a disconnect event only records the flag.
        if (AccountManager2.getInstance().isLoggedIn()) {
            if (event.connected) {
                if (DrariroAdapter.getInstance().isLoggedIn()) {
                    loadPendingStats();
                }
            }
        }
    }

    /**
     * On an RxUtils background task, every stored row of type 1 is rebuilt into a FeeStatTask
     * carrying its original row id and timestamp, then uploaded; null rows and other types are
     * skipped.
     */
    public final void loadPendingStats() {
        RxUtils.runAsync(() -> {
            List<StatDB> pending = BaseStatTask.getDao().loadAll();
            for (StatDB record : pending) {
                FeeStatTask task = null;
                if (record != null && record.getType() == 1) {
                    task = new FeeStatTask();
                    task.dbId = record.getId();
                    task.timestamp = record.getTs();
                    // If the body does not parse, the task keeps roomId and sessionId 0, so
                    // upload() returns early and the row stays stored.
                    try {
                        task.fromJson(new JSONObject(record.getBody()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (task != null) {
                    // The rebuilt task has a dbId, so upload() sends without inserting another row
                    // and deletes this one on a code-0 reply.
                    task.upload();
                }
            }
            // Runs once per resend, after the loop over every stored row.
            CallLogManager.getInstance().syncNoHistoryRecords();
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(GetServiceTokenEvent event) {
        Logger.e(TAG, "GetServiceToken");
        initDrariro();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DrariroStatusEvent event) {
        // State 1 sets login status 4 and state 2 sets 3; any other state leaves the status as it
        // was.
        switch (event.state) {
            case 1:
                AccountManager2.getInstance().setLoginStatus(4);
                break;
            case 2:
                AccountManager2.getInstance().setLoginStatus(3);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DrariroLoginEvent event) {
        Logger.e(TAG, "drariro login = " + event.loggedIn);
        // EventBus2 consumers run synchronously here before DrariroState is updated, so they still
        // read the previous login flag.
        EventBus2.defaultBus.post(event);
        AppRuntime.getInstance().getDrariroState().setLoggedIn(event.loggedIn);
        // Resend needs an account login, a login event and an adapter that already reports
        // connected; a logout event only records the flag.
        if (AccountManager2.getInstance().isLoggedIn()) {
            if (event.loggedIn) {
                if (DrariroAdapter.getInstance().isConnected()) {
                    loadPendingStats();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DrariroServiceConnectedEvent event) {
        Logger.e(TAG, "drariro ServiceConnected");
        initDrariro();
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ServiceTokenExpiredEvent event) {
        Logger.e(TAG, "Service token expired event from drariro");
        // The pass token is read only for a logged-in account; without a positive uuid and a
        // non-empty pass token, login status becomes 2 with no network request.
        String passToken = AccountManager2.getInstance().isLoggedIn() ? AccountManager2.getInstance().account.getPassToken() : "";
        if (AccountManager2.getInstance().getUuid() > 0 && !TextUtils.isEmpty(passToken)) {
            RxUtils.runAsync(() -> {
                // Credentials are read again inside the background task, from whatever account
                // object is current when it runs.
                String pToken = AccountManager2.getInstance().account.getPassToken();
                long uuid = AccountManager2.getInstance().account.getUuid();
                // Channel mode is switched on before the token request and is not switched back in
                // this method.
                DrariroAdapter.getInstance().useChannelMode = true;
                GetServiceTokenC2sRsp response = (GetServiceTokenC2sRsp) DrariroAdapter.sendRequest("voipsdk.account.getservicetoken", new GetServiceTokenC2sReq.Builder()
                    .setUuid(uuid)
                    .setPassToken(pToken)
                    .build(), GetServiceTokenC2sRsp.ADAPTER);
                return response;
            }, rsp -> {
                // A null reply from sendRequest ends the handler with no status change and no
                // re-init.
                if (rsp == null) return;
                int ret = rsp.getRetCode();
                // Code 0 stores the new pass token, service token and security key; 6021 sets
                // login status 3; any other code sets login status 2.
                if (ret == 0) {
                    Logger.e(TAG, "passToken to serviceToken success");
                    // All three credentials must be set before initDrariro, which reads them back
                    // from the same account object.
                    UserAccount passAccount = AccountManager2.getInstance().account;
                    if (passAccount != null) {
                        passAccount.setPassToken(rsp.getPassToken());
                    }
                    UserAccount serviceAccount = AccountManager2.getInstance().account;
                    if (serviceAccount != null) {
                        serviceAccount.setServiceToken(rsp.getServiceToken());
                    }
                    UserAccount keyAccount = AccountManager2.getInstance().account;
                    if (keyAccount != null) {
                        keyAccount.setSecurityKey(rsp.getSecurityKey());
                    }
                    // The account is persisted first, so the stored copy matches the tokens that
                    // initDrariro then hands to the adapter.
                    AccountManager2.getInstance().writeToDb();
                    Logger.e(TAG, "token refreshed, re-init drariro");
                    initDrariro();
                } else if (ret == 6021) {
                    AccountManager2.getInstance().setLoginStatus(3);
                } else {
                    Logger.e(TAG, "passToken to serviceToken failure, kick off");
                    AccountManager2.getInstance().setLoginStatus(2);
                }
            });
        } else {
            AccountManager2.getInstance().setLoginStatus(2);
            Logger.w(TAG, "onEventServiceTokenExpired but uuid or passToken is empty!");
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(PersonInfoEditEvent event) {
        Logger.i(TAG, " onEventMainThread PersonInfoEditSucEvent");
        // fetchAndSave runs on this background thread for each non-null edit event.
        if (event != null) {
            MyUserInfoManager.instance.fetchAndSave();
        }
    }
}
