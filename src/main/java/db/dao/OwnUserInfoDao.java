/*
 * Maps OwnUserInfo to OWN_USER_INFO for greenDAO. Properties names each column with its index.
 * createTable and dropTable issue the DDL. bindValues writes an entity into a prepared statement,
 * and readEntity and readKey rebuild it from a cursor row starting at offset. The Properties
 * index, the CREATE TABLE column order, the bind position minus one and the cursor offset must all
 * agree, so adding a column means changing all four together.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "OWN_USER_INFO". DEVICE_NAME is the column schema version 4 added.
 */
public class OwnUserInfoDao extends AbstractDao<OwnUserInfo, Long> {

    public static final String TABLENAME = "OWN_USER_INFO";

    /**
     * Properties of entity OwnUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks UID as the primary key, which greenDAO uses for load, update and
         * delete by key.
         */
        public final static Property Uid = new Property(0, long.class, "uid", true, "UID");
        public final static Property XiaomiId = new Property(1, long.class, "xiaomiId", false, "XIAOMI_ID");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property DeviceType = new Property(4, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property Factory = new Property(5, String.class, "factory", false, "FACTORY");
        public final static Property Brand = new Property(6, String.class, "brand", false, "BRAND");
        public final static Property Model = new Property(7, String.class, "model", false, "MODEL");
        public final static Property Category = new Property(8, int.class, "category", false, "CATEGORY");
        public final static Property DeviceName = new Property(9, String.class, "deviceName", false, "DEVICE_NAME");
    };


    public OwnUserInfoDao(DaoConfig config) {
        super(config);
    }

    public OwnUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so the statement then fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID is declared INTEGER PRIMARY KEY, which in SQLite makes it the row id itself; the NOT
        // NULL numeric columns match the primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"OWN_USER_INFO\" (" + //
                "\"UID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"XIAOMI_ID\" INTEGER NOT NULL ," + // 1: xiaomiId
                "\"NICKNAME\" TEXT," + // 2: nickname
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 4: deviceType
                "\"FACTORY\" TEXT," + // 5: factory
                "\"BRAND\" TEXT," + // 6: brand
                "\"MODEL\" TEXT," + // 7: model
                "\"CATEGORY\" INTEGER NOT NULL ," + // 8: category
                "\"DEVICE_NAME\" TEXT);"); // 9: deviceName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OWN_USER_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OwnUserInfo entity) {
        // The statement is reused across entities, and clearing first means a skipped null bind
        // leaves that slot NULL instead of the previous entity's value.
        stmt.clearBindings();
        // Bind positions are 1-based, so Property index n goes to position n+1; for example,
        // deviceName with index 9 binds at 10.
        stmt.bindLong(1, entity.getUid());
        stmt.bindLong(2, entity.getXiaomiId());

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        // Primitive ints are always bound, so DEVICE_TYPE and CATEGORY never receive NULL from
        // here.
        stmt.bindLong(5, entity.getDeviceType());

        String factory = entity.getFactory();
        if (factory != null) {
            stmt.bindString(6, factory);
        }

        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(7, brand);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(8, model);
        }
        stmt.bindLong(9, entity.getCategory());

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(10, deviceName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because UID is NOT NULL.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public OwnUserInfo readEntity(Cursor cursor, int offset) {
        // offset lets this read a row whose columns start later, as in a joined query; with offset
        // 5, uid comes from column 5 and deviceName from column 14.
        OwnUserInfo entity = new OwnUserInfo( //
            cursor.getLong(offset + 0), // uid
            cursor.getLong(offset + 1), // xiaomiId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.getInt(offset + 4), // deviceType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // factory
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // brand
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // model
            cursor.getInt(offset + 8), // category
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // deviceName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OwnUserInfo entity, int offset) {
        // Overwrites every field of an existing object in place, including setting text fields to
        // null when the row holds NULL.
        entity.setUid(cursor.getLong(offset + 0));
        entity.setXiaomiId(cursor.getLong(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceType(cursor.getInt(offset + 4));
        entity.setFactory(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBrand(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setModel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCategory(cursor.getInt(offset + 8));
        entity.setDeviceName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OwnUserInfo entity, long rowId) {
        // Because UID is the row id, the id SQLite returns after insert is the uid, and writing it
        // back keeps the object and row in step.
        entity.setUid(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(OwnUserInfo entity) {
        // A null entity yields a null key instead of throwing; otherwise the primitive uid is
        // boxed.
        if(entity != null) {
            return entity.getUid();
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
