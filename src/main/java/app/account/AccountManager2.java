/*
 * Keeps the current user account in memory and mirrors it to a database table that writeToDb keeps
 * at one row. A singleton instance loads the row at start; setAccount and setLoginStatus change
 * the in-memory object, write it back and post events. Callers read the uuid, the Xiaomi id or the
 * login state through getters, which return 0 or false without an account. clear() also wipes the
 * own profile held by MyUserInfoManager.
 */
package app.account;

import app.call.AppRuntime;

import app.events.AccountChangedEvent;
import app.events.LoginStatusEvent;

import app.log.Logger;

import app.db.DbManager;
import db.dao.UserAccount;
import db.dao.UserAccountDao;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AccountManager2 {

    public String logTag = "AccountManager";

    public UserAccountDao userAccountDao;

    public UserAccount account;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile AccountManager2 instance;

    public static AccountManager2 getInstance() {
        if (instance == null) {
            synchronized (AccountManager2.class) {
                if (instance == null) {
                    instance = new AccountManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Needs AppRuntime's context to be set before the first getInstance call, since the DAO
     * session is opened here.
     */
    public AccountManager2() {
        userAccountDao = DbManager.getDaoSession(AppRuntime.getInstance().context)
                .getUserAccountDao();
    }

    /**
     * Reads the stored account back into memory; writeToDb keeps the table at one row, the account
     * that was current when the app last ran. With no row there is no account.
     */
    public void loadFromDb() {
        Logger.info(logTag, "loadFromDb");
        List<UserAccount> rows = userAccountDao.queryBuilder().limit(1).list();
        account = rows.isEmpty() ? null : rows.get(0);
    }

    public void clear() {
        Logger.info(logTag, "deleteUserAccount");
        userAccountDao.deleteAll();
        // The own profile belongs to the account and goes with it.
        MyUserInfoManager.instance.userInfoDao.deleteAll();
        MyUserInfoManager.instance.userInfo = null;
        Logger.info(logTag, "clearAccount");
        // writeToDb does nothing for a null account, so the deleteAll above is what empties the
        // table; the change event is posted only if an account was set.
        setAccount(null);
    }

    public void setAccount(UserAccount account) {
        Logger.info(logTag, "setAccount");
        // Reference comparison: passing the same object after editing its fields neither posts an
        // event nor writes it to the database.
        if (this.account != account) {
            this.account = account;
            EventBus.getDefault().post(new AccountChangedEvent());
            writeToDb();
        }
    }

    public void setLoginStatus(int loginStatus) {
        if (account != null) {
            account.setLoginStatus(loginStatus);
            writeToDb();
            // Status 1 is the logged-in value checked by isLoggedIn; any other status is also
            // pushed to the runtime listener and posted on the bus, while status 1 is only saved.
            if (loginStatus != 1) {
                AppRuntime.getInstance().getLoginStatusListener().onLoginStatusChanged(loginStatus);
                EventBus.getDefault().post(new LoginStatusEvent());

            }
        }
    }

    public long getUuid() {
        if (account != null) {
            return account.getUuid();
        }
        return 0;
    }

    public long getXiaomiId() {
        if (account != null) {
            return account.getXiaomiId();
        }
        return 0;
    }

    public boolean hasAccount() {
        return account != null;
    }

    /**
     * The account's id on the backend, i.e. its uuid (0 without an account).
     */
    public long getAccountId() {
        return getUuid();
    }

    /**
     * Needs all three: an account, a positive uuid and login status 1; an account with uuid 0
     * counts as logged out.
     */
    public boolean isLoggedIn() {
        return account != null
                && account.getUuid() > 0
                && account.getLoginStatus() == 1;
    }

    public void writeToDb() {
        Logger.info(logTag, "writeToDb");
        if (account != null) {
            // Deleting first keeps the table at a single row even when the uuid, and so the key,
            // has changed.
            userAccountDao.deleteAll();
            userAccountDao.insertOrReplace(account);
        }
    }
}
