/*
 * Maps CallUser to the CALL_USER table for greenDAO's AbstractDao, and answers the per-call
 * participant query that CallLog.getCallUsers uses. Rows are keyed by an integer _id that SQLite
 * assigns on insert and that updateKeyAfterInsert copies back into the entity. Column positions
 * must match across Properties, the CREATE TABLE list, bindValues and readEntity, since each works
 * by position alone. The participant query is built once, shared under this DAO's lock, and copied
 * per thread before its parameter is set.
 */
package db.dao;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * DAO for table "CALL_USER". DEVICE_NAME and DEVICE_MIOT_DID are the columns schema versions 4
 * and 7 added. A call record holds one row per participant: the unique (LOG_ID, UUID) index makes
 * insertOrReplace of a record saved again replace its rows.
 */
public class CallUserDao extends AbstractDao<CallUser, Long> {

    public static final String TABLENAME = "CALL_USER";

    /**
     * Properties of entity CallUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each entry gives the position, Java type, property name, whether it is the key, and the
         * column name; the position is the cursor offset used in readEntity, and one less than the
         * bind slot.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LogId = new Property(1, String.class, "logId", false, "LOG_ID");
        public final static Property Uuid = new Property(2, long.class, "uuid", false, "UUID");
        public final static Property MiId = new Property(3, long.class, "miId", false, "MI_ID");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
        public final static Property DeviceType = new Property(6, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DeviceFactory = new Property(7, String.class, "deviceFactory", false, "DEVICE_FACTORY");
        public final static Property DeviceBrand = new Property(8, String.class, "deviceBrand", false, "DEVICE_BRAND");
        public final static Property DeviceModel = new Property(9, String.class, "deviceModel", false, "DEVICE_MODEL");
        public final static Property DeviceCategory = new Property(10, int.class, "deviceCategory", false, "DEVICE_CATEGORY");
        public final static Property DeviceName = new Property(11, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceMiotDid = new Property(12, String.class, "deviceMiotDid", false, "DEVICE_MIOT_DID");
    };

    /**
     * Built on first use and then reused; guarded by synchronized(this) in
     * _queryCallLog_CallUsers.
     */
    private Query<CallUser> callLog_CallUsersQuery;

    public CallUserDao(DaoConfig config) {
        super(config);
    }

    public CallUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same IF NOT EXISTS choice is applied to the index below, so creating over an
        // existing table leaves an existing index alone instead of failing on it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOG_ID\" TEXT," + // 1: logId
                "\"UUID\" INTEGER NOT NULL ," + // 2: uuid
                "\"MI_ID\" INTEGER NOT NULL ," + // 3: miId
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"NICK_NAME\" TEXT," + // 5: nickName
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 6: deviceType
                "\"DEVICE_FACTORY\" TEXT," + // 7: deviceFactory
                "\"DEVICE_BRAND\" TEXT," + // 8: deviceBrand
                "\"DEVICE_MODEL\" TEXT," + // 9: deviceModel
                "\"DEVICE_CATEGORY\" INTEGER NOT NULL ," + // 10: deviceCategory
                "\"DEVICE_NAME\" TEXT," + // 11: deviceName
                "\"DEVICE_MIOT_DID\" TEXT);"); // 12: deviceMiotDid
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CALL_USER_LOG_ID_UUID ON CALL_USER" +
                " (\"LOG_ID\",\"UUID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CallUser entity) {
        // clearBindings resets every slot to NULL, so a field skipped below because it is null is
        // written as NULL and not as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which lets SQLite choose the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String logId = entity.getLogId();
        if (logId != null) {
            stmt.bindString(2, logId);
        }
        // uuid, miId, deviceType and deviceCategory are primitives for NOT NULL columns and are
        // always bound.
        stmt.bindLong(3, entity.getUuid());
        stmt.bindLong(4, entity.getMiId());

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
        stmt.bindLong(7, entity.getDeviceType());

        String deviceFactory = entity.getDeviceFactory();
        if (deviceFactory != null) {
            stmt.bindString(8, deviceFactory);
        }

        String deviceBrand = entity.getDeviceBrand();
        if (deviceBrand != null) {
            stmt.bindString(9, deviceBrand);
        }

        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(10, deviceModel);
        }
        stmt.bindLong(11, entity.getDeviceCategory());

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(12, deviceName);
        }

        String deviceMiotDid = entity.getDeviceMiotDid();
        if (deviceMiotDid != null) {
            // Slot 13 is the last one: there are 13 properties at positions 0 to 12, and each is
            // bound at position + 1.
            stmt.bindString(13, deviceMiotDid);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0; a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CallUser readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull, so a NULL stays null instead of becoming 0
        // or text; the primitive columns are read directly because they are NOT NULL.
        CallUser entity = new CallUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logId
            cursor.getLong(offset + 2), // uuid
            cursor.getLong(offset + 3), // miId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nickName
            cursor.getInt(offset + 6), // deviceType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceFactory
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deviceBrand
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceModel
            cursor.getInt(offset + 10), // deviceCategory
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // deviceName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // deviceMiotDid
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallUser entity, int offset) {
        // Refills an existing instance in the same column order that the constructor form above
        // uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUuid(cursor.getLong(offset + 2));
        entity.setMiId(cursor.getLong(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceType(cursor.getInt(offset + 6));
        entity.setDeviceFactory(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceBrand(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceModel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceCategory(cursor.getInt(offset + 10));
        entity.setDeviceName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDeviceMiotDid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CallUser entity, long rowId) {
        // The entity receives its new row id, so a later update or delete of it finds the row; for
        // example, the first insert into an empty table yields rowId 1, and setId(1) follows.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CallUser entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "callUsers" to-many relationship of CallLog. */
    public List<CallUser> _queryCallLog_CallUsers(String logId) {
        // The lock covers only the lazy build, so the query is built at most once even when two
        // threads call at the same time.
        synchronized (this) {
            if (callLog_CallUsersQuery == null) {
                QueryBuilder<CallUser> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; its real value is set on each call below.
                queryBuilder.where(Properties.LogId.eq(null));
                callLog_CallUsersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's copy of the query, so setting its parameter
        // changes neither the shared query nor another thread's call. With logId "abc", the list
        // holds every row whose LOG_ID is "abc", and it is empty when none match.
        Query<CallUser> query = callLog_CallUsersQuery.forCurrentThread();
        query.setParameter(0, logId);
        return query.list();
    }

}
