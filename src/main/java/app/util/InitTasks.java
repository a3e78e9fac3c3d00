/*
 * Holds the sign-in work as a Runnable array that the caller runs; its single task loads the
 * signed-in user's info.
 */
package app.util;

import app.account.MyUserInfoManager;

/**
 * Work run once an account has signed in (AccountManagerImpl.initAfterLogin).
 */
public class InitTasks {
    public static final Runnable[] task = {
            // Own user info from the database; synced from the server when missing.
            () -> MyUserInfoManager.instance.loadFromDb()
    };
}
