/*
 * Marks the account step done, then runs InitManager's account setup, which is skipped unless the
 * user is logged in.
 */
package app.manager;

import app.log.Logger;

public class AccountInitTask implements Runnable{

    @Override
    public void run() {
        Logger.warn("initManager", "initAccount");
        InitManager.accountInitialized = true;
        InitManager.initForHasAccount();

    }
}
