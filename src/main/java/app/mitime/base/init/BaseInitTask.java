/*
 * Runs its steps strictly in order on one thread: subscribe, load, account work, then the done
 * signals. The subscriber is registered first so it is on the bus when AccountPreparedEvent is
 * posted. baseInitialized is set before InitDoneEvent, so handlers of that event already see it
 * true.
 */
package app.mitime.base.init;

import app.account.AccountManager2;
import app.account.MyUserInfoManager;
import app.call.AppRuntime;
import app.events.AccountPreparedEvent;
import app.events.GlobalSubscriber;
import app.events.InitDoneEvent;
import app.log.Logger;
import app.manager.AccountInitTask;
import app.manager.InitManager;
import app.rxutil.RxUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Start-up work App runs once per process on the shared executor: it subscribes GlobalSubscriber,
 * restores the stored account and own profile, and with a logged-in account runs AccountInitTask
 * and posts AccountPreparedEvent (GlobalSubscriber then brings up the long connection). Waiters on
 * AppRuntime.whenInitialized run after it, with false when restoring failed.
 */
public class BaseInitTask implements Runnable {

    @Override
    public void run() {
        Logger.info("InitManager", "base init");
        // The null check keeps a second run in the same process from registering a second
        // subscriber.
        if (GlobalSubscriber.instance == null) {
            GlobalSubscriber.instance = new GlobalSubscriber();
            EventBus.getDefault().register(GlobalSubscriber.instance);
        }
        boolean failed = RxUtils.runAllSafely(
                () -> AccountManager2.getInstance().loadFromDb(),
                () -> MyUserInfoManager.instance.loadFromDb());
        // Checked after loadFromDb, so it reflects the restored account; AccountInitTask runs to
        // completion before the event goes out.
        if (AccountManager2.getInstance().isLoggedIn()) {
            new AccountInitTask().run();
            EventBus.getDefault().post(new AccountPreparedEvent());
        }
        InitManager.baseInitialized = true;
        EventBus.getDefault().post(new InitDoneEvent());
        AppRuntime.getInstance().setInitialized(!failed);
    }
}
