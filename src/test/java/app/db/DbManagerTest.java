/*
 * Tests how DbManager opens its database: before each test the static daoSession is cleared by
 * reflection so getDaoSession opens the file again. One test opens a fresh database, the other
 * hand-builds a version 5 file and lets the upgrade run; both check version 7 by writing and
 * reading rows through the DAOs.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import db.dao.CallLogDao;
import db.dao.CallUser;
import db.dao.CallUserDao;
import db.dao.DaoMaster;
import db.dao.DaoSession;
import db.dao.OwnUserInfoDao;
import db.dao.StatDB;
import db.dao.UserAccount;
import db.dao.UserAccountDao;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbManagerTest {
    private Context context;

    @Before
    public void freshSession() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Without clearing, a session opened by an earlier test would be reused and the hand-built
        // version 5 file never opened.
        Field session = DbManager.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        // A null target because the field is static.
        session.set(null, null);
    }

    @Test
    public void databaseOpensAtVersion7() {
        DaoSession session = DbManager.getDaoSession(context);

        assertEquals(7, session.getDatabase().getVersion());
        // The file version and DaoMaster's schema constant must agree.
        assertEquals(7, DaoMaster.SCHEMA_VERSION);
        // insert returns the new row id, used to load the same row back.
        long id = session.getStatDBDao().insert(new StatDB(null, 1, "{}", 5L));
        assertEquals("{}", session.getStatDBDao().load(id).getBody());
    }

    @Test
    public void version5DatabaseIsUpgraded() {
        // As version 5 left it: no STAT table, CALL_USER without DEVICE_MIOT_DID, one stored account.
        SQLiteDatabase old = context.openOrCreateDatabase(DbManager.DB_NAME, Context.MODE_PRIVATE, null);
        // false omits the IF NOT EXISTS clause.
        UserAccountDao.createTable(old, false);
        OwnUserInfoDao.createTable(old, false);
        CallLogDao.createTable(old, false);
        old.execSQL("CREATE TABLE \"CALL_USER\" (\"_id\" INTEGER PRIMARY KEY ,\"LOG_ID\" TEXT,"
                + "\"UUID\" INTEGER NOT NULL ,\"MI_ID\" INTEGER NOT NULL ,\"AVATAR\" TEXT,\"NICK_NAME\" TEXT,"
                + "\"DEVICE_TYPE\" INTEGER NOT NULL ,\"DEVICE_FACTORY\" TEXT,\"DEVICE_BRAND\" TEXT,"
                + "\"DEVICE_MODEL\" TEXT,\"DEVICE_CATEGORY\" INTEGER NOT NULL ,\"DEVICE_NAME\" TEXT);");
        old.execSQL("INSERT INTO USER_ACCOUNT (UUID, XIAOMI_ID, SERVICE_TOKEN, SECURITY_KEY, PASS_TOKEN,"
                + " NEED_FILL_USER_INFO, LOGIN_STATUS) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[] {42L, 9L, "st", "sk", "pt", 0, 1});
        // Version 5 is set and the handle closed before getDaoSession, so opening sees an older
        // version and upgrades to 7.
        old.setVersion(5);
        old.close();

        DaoSession session = DbManager.getDaoSession(context);

        assertEquals(7, session.getDatabase().getVersion());
        UserAccount kept = session.getUserAccountDao().load(42L);
        // The account row inserted above survives the upgrade.
        assertEquals("st", kept.getServiceToken());
        assertTrue(session.getStatDBDao().insert(new StatDB(null, 1, "{}", 5L)) > 0);
        CallUser user = new CallUser();
        user.setLogId("log-1");
        user.setUuid(42L);
        // Writing DEVICE_MIOT_DID works only if the upgrade added that column to the hand-made
        // CALL_USER table.
        user.setDeviceMiotDid("did-1");
        session.getCallUserDao().insertOrReplace(user);
        assertEquals("did-1", session.getCallUserDao().queryBuilder()
                .where(CallUserDao.Properties.LogId.eq("log-1")).list().get(0).getDeviceMiotDid());
    }
}
