/*
 * Upgrades the app's database schema step by step. onUpgrade logs both versions and hands
 * RxUtils.runAllSafely five blocks in ascending version order. Each block acts only if the upgrade
 * crosses its version, so going from 1 to 7 runs all five, while 4 to 5 runs only the CALL_LOG
 * column step. Column additions use buildAddColumnSql, and if an addition fails the table is
 * dropped and recreated.
 */
package app.db.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.log.Logger;
import app.rxutil.RxUtils;

import db.dao.CallLogDao;
import db.dao.CallUserDao;
import db.dao.DaoMaster;
import db.dao.OwnUserInfoDao;
import db.dao.StatDBDao;

public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {
    public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Produces "alter table T add column C DEFAULT " followed by whatever Logger.appendSuffix adds
     * from the default and ";". Callers pass a quoted SQL literal as the default.
     */
    public static String buildAddColumnSql(String tableName, String columnName, String defaultVale) {
        StringBuilder builder = new StringBuilder();
        builder.append("alter table ").append(tableName).append(" add column ").append(columnName).append(" DEFAULT ");
        return Logger.appendSuffix(builder, defaultVale, ";");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.error("DBHelper", "onUpgrade old = " + oldVersion + " new = " + newVersion);
        RxUtils.runAllSafely(
                () -> {
                    // Versions 2 and 3 share one step that rebuilds CALL_LOG and CALL_USER,
                    // dropping their rows. A jump from 1 to 3 therefore rebuilds them once, not
                    // twice.
                    if ((oldVersion < 2 && newVersion >= 2) || (oldVersion < 3 && newVersion >= 3)) {
                        // 重建表CALL_LOG
                        CallLogDao.dropTable(db, true);
                        CallLogDao.createTable(db, false);
                        // CALL_USER
                        CallUserDao.dropTable(db, true);
                        CallUserDao.createTable(db, false);
                    }
                },
                () -> {
                    if (oldVersion < 4 && newVersion >= 4) {
                        // If the ALTER throws, for example because SQLite already has the column,
                        // the table is rebuilt instead and loses its rows.
                        try {
                            db.execSQL(buildAddColumnSql("CALL_USER", CallUserDao.Properties.DeviceName.columnName, "''"));
                        } catch (Exception e) {
                            CallUserDao.dropTable(db, true);
                            CallUserDao.createTable(db, false);
                        }
                        // This is a separate try, so a CALL_USER failure still lets OWN_USER_INFO
                        // get its column.
                        try {
                            db.execSQL(buildAddColumnSql("OWN_USER_INFO", OwnUserInfoDao.Properties.DeviceName.columnName, "''"));
                        } catch (Exception e) {
                            OwnUserInfoDao.dropTable(db, true);
                            OwnUserInfoDao.createTable(db, false);
                        }
                    }
                },
                () -> {
                    if (oldVersion < 5 && newVersion >= 5) {
                        try {
                            // When upgrading from below 2, the first block has already rebuilt
                            // CALL_LOG. If that rebuild already has this column, the ALTER throws
                            // and the catch rebuilds the table again.
                            db.execSQL(buildAddColumnSql("CALL_LOG", CallLogDao.Properties.ShowUserId.columnName, "''"));
                        } catch (Exception e) {
                            CallLogDao.dropTable(db, true);
                            CallLogDao.createTable(db, false);
                        }
                    }
                },
                () -> {
                    if (oldVersion < 6 && newVersion >= 6) {
                        StatDBDao.createTable(db, true);
                    }
                },
                () -> {
                    if (oldVersion < 7 && newVersion >= 7) {
                        try {
                            db.execSQL(buildAddColumnSql("CALL_USER", CallUserDao.Properties.DeviceMiotDid.columnName, "''"));
                        } catch (Exception e) {
                            CallUserDao.dropTable(db, true);
                            CallUserDao.createTable(db, false);
                        }
                    }
                }
        );
    }
}
