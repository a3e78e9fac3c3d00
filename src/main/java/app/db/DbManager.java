/*
 * Opens the app database lazily, once per process, and returns the same session to every caller;
 * the context only matters on the first call.
 */
package app.db;

import android.content.Context;

import app.db.upgrade.DatabaseUpgradeHelper;

import db.dao.DaoMaster;
import db.dao.DaoSession;

/**
 * Holds the one DaoSession of the process. The database is opened on first use through
 * DatabaseUpgradeHelper, so an older database file is brought up to DaoMaster.SCHEMA_VERSION then.
 */
public final class DbManager {

    public static final String DB_NAME = "mitime.db";

    private static volatile DaoSession daoSession;

    private DbManager() {
    }

    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            synchronized (DbManager.class) {
                // Checked again under the lock so two racing first callers open the database only
                // once; the volatile field makes the unlocked check above reliable.
                if (daoSession == null) {
                    DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(context, DB_NAME, null);
                    daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
                }
            }
        }
        return daoSession;
    }
}
