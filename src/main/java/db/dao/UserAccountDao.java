/*
 * Maps UserAccount to USER_ACCOUNT for greenDAO. bindValues writes an entity into a prepared
 * statement, readEntity rebuilds one from a cursor, and the key methods treat UUID as the SQLite
 * row id. The boolean column is converted by hand in both directions. Column order, Property
 * index, bind position minus one and cursor offset must change together.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_ACCOUNT", keyed by the account uuid.
 */
public class UserAccountDao extends AbstractDao<UserAccount, Long> {

    public static final String TABLENAME = "USER_ACCOUNT";

    /**
     * Properties of entity UserAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks UUID as the primary key used for load, update and delete by key.
         */
        public final static Property Uuid = new Property(0, long.class, "uuid", true, "UUID");
        public final static Property XiaomiId = new Property(1, long.class, "xiaomiId", false, "XIAOMI_ID");
        public final static Property XiaomiServiceToken = new Property(2, String.class, "xiaomiServiceToken", false, "XIAOMI_SERVICE_TOKEN");
        public final static Property ServiceToken = new Property(3, String.class, "serviceToken", false, "SERVICE_TOKEN");
        public final static Property SecurityKey = new Property(4, String.class, "securityKey", false, "SECURITY_KEY");
        public final static Property PassToken = new Property(5, String.class, "passToken", false, "PASS_TOKEN");
        /**
         * Declared boolean.class here, but the table stores it as an INTEGER column.
         */
        public final static Property NeedFillUserInfo = new Property(6, boolean.class, "needFillUserInfo", false, "NEED_FILL_USER_INFO");
        public final static Property LoginStatus = new Property(7, int.class, "loginStatus", false, "LOGIN_STATUS");
    };


    public UserAccountDao(DaoConfig config) {
        super(config);
    }

    public UserAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creation then fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UUID is INTEGER PRIMARY KEY, so in SQLite it is the row id itself; the NOT NULL columns
        // correspond to the primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ACCOUNT\" (" + //
                "\"UUID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"XIAOMI_ID\" INTEGER NOT NULL ," + // 1: xiaomiId
                "\"XIAOMI_SERVICE_TOKEN\" TEXT," + // 2: xiaomiServiceToken
                "\"SERVICE_TOKEN\" TEXT," + // 3: serviceToken
                "\"SECURITY_KEY\" TEXT," + // 4: securityKey
                "\"PASS_TOKEN\" TEXT," + // 5: passToken
                "\"NEED_FILL_USER_INFO\" INTEGER NOT NULL ," + // 6: needFillUserInfo
                "\"LOGIN_STATUS\" INTEGER NOT NULL );"); // 7: loginStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ACCOUNT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserAccount entity) {
        // Clearing first makes every skipped null string bind as NULL rather than keep the
        // previous account's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUuid());
        stmt.bindLong(2, entity.getXiaomiId());

        // Each token or key string is bound only when non-null, so a null one is stored as NULL.
        String xiaomiServiceToken = entity.getXiaomiServiceToken();
        if (xiaomiServiceToken != null) {
            stmt.bindString(3, xiaomiServiceToken);
        }

        String serviceToken = entity.getServiceToken();
        if (serviceToken != null) {
            stmt.bindString(4, serviceToken);
        }

        String securityKey = entity.getSecurityKey();
        if (securityKey != null) {
            stmt.bindString(5, securityKey);
        }

        String passToken = entity.getPassToken();
        if (passToken != null) {
            stmt.bindString(6, passToken);
        }
        // SQLite has no boolean type, so true is written as 1 and false as 0.
        stmt.bindLong(7, entity.getNeedFillUserInfo() ? 1L: 0L);
        stmt.bindLong(8, entity.getLoginStatus());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because UUID is NOT NULL.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserAccount readEntity(Cursor cursor, int offset) {
        // offset shifts every column; with offset 3, uuid is read from column 3 and loginStatus
        // from column 10.
        UserAccount entity = new UserAccount( //
            cursor.getLong(offset + 0), // uuid
            cursor.getLong(offset + 1), // xiaomiId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // xiaomiServiceToken
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serviceToken
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // securityKey
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // passToken
            cursor.getShort(offset + 6) != 0, // needFillUserInfo
            cursor.getInt(offset + 7) // loginStatus
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserAccount entity, int offset) {
        // Overwrites every field of an existing object in place, including setting strings to null
        // where the row holds NULL.
        entity.setUuid(cursor.getLong(offset + 0));
        entity.setXiaomiId(cursor.getLong(offset + 1));
        entity.setXiaomiServiceToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServiceToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSecurityKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPassToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNeedFillUserInfo(cursor.getShort(offset + 6) != 0);
        entity.setLoginStatus(cursor.getInt(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserAccount entity, long rowId) {
        // Because UUID is the row id, the rowId SQLite returns after insert is the uuid, and
        // writing it back keeps object and row matched.
        entity.setUuid(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserAccount entity) {
        // A null entity yields a null key; otherwise the primitive uuid is boxed.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO update calls for this entity type.
        return true;
    }

}
