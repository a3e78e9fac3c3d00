/*
 * Tracks start-up steps in static flags and runs account setup once a login is seen.
 * initForHasAccount is reached from AccountInitTask or from a DialogHelper event posted on the
 * EventBus, and loginInitDone limits the tracking login to one run. initAfterPrivacy starts the
 * tracking library on the shared executor.
 */
package app.manager;

import app.base.DialogHelper;
import app.executor.ExecutorHolder;
import app.log.Logger;
import app.tracking.OneTrackAdapter;
import app.call.AppRuntime;
import app.text.TextBuilder;
import app.voip.core.AccountManagerImpl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InitManager {

    public static class SingletonHolder {
        public static InitManager instance = new InitManager();
    }
    public static boolean loginInitDone;
    public static boolean accountInitialized;
    public static boolean inited;
    /**
     * Set once the base init task has run; App starts that task only while it is false.
     */
    public static boolean baseInitialized;

    /**
     * POSTING mode runs the handler on the thread that posts the event, and only a registered
     * instance receives it.
     */
    @Subscribe( threadMode = ThreadMode.POSTING)
    public void onEvent(DialogHelper loginSuccessEvent) {
        if (loginSuccessEvent != null) {
            Logger.debug("InitManager", "LoginSuccessEvent");
            initForHasAccount();
        }
    }

    public static void initAfterPrivacy() {
        Logger.verbose("InitManager", "init after privacy");
        ExecutorHolder.executor.execute(new Runnable() {
            public void run() {
                OneTrackAdapter.init();
            }
        });
    }

    public static void initForHasAccount() {
        // loginInitDone is set only after the status check passes. A call made while the status is
        // not 1 returns early, and a later call can still succeed.
        if (!loginInitDone) {
            Logger.warn("InitManager",
                    TextBuilder.of("initForHasAccount login status : ").append(((AccountManagerImpl) AppRuntime.getInstance().accountManager).getLoginStatus()).toString());
            if (((AccountManagerImpl) AppRuntime.getInstance().accountManager).getLoginStatus() != 1) {
                Logger.warn("InitManager", "initForHasAccount fail");
                return;
            }
            Logger.warn("InitManager", "initForHasAccount");
            loginInitDone = true;

            // The tracking login uses the account manager's uuid.
            OneTrackAdapter.login(((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid(), true);
        }
    }
}
