/*
 * Maps StatDB to STAT for greenDAO in the same way as the other DAOs, but its key is nullable and
 * chosen by SQLite. bindValues leaves the id unbound when it is null. After the insert,
 * updateKeyAfterInsert copies the new id back into the object. The column order, Property index,
 * bind position minus one and cursor offset must stay aligned.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "STAT", which schema version 6 added. Ids are never reused, so a row id held by
 * a pending task always names that task's row.
 */
public class StatDBDao extends AbstractDao<StatDB, Long> {

    public static final String TABLENAME = "STAT";

    /**
     * Properties of entity StatDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id, unlike the upper-case names of the other columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Body = new Property(2, String.class, "body", false, "BODY");
        public final static Property Ts = new Property(3, long.class, "ts", false, "TS");
    };


    public StatDBDao(DaoConfig config) {
        super(config);
    }

    public StatDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creation then fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STAT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"BODY\" TEXT," + // 2: body
                "\"TS\" INTEGER NOT NULL );"); // 3: ts
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StatDB entity) {
        stmt.clearBindings();

        // A null id leaves position 1 NULL after clearBindings, so SQLite assigns the id; a set id
        // inserts or replaces under that exact value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(3, body);
        }
        // ts is a primitive and always bound, matching its NOT NULL column.
        stmt.bindLong(4, entity.getTs());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null-checked because the key type is nullable, though stored rows always have an id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public StatDB readEntity(Cursor cursor, int offset) {
        // offset shifts every column; with offset 2, id is read from column 2 and ts from column
        // 5.
        StatDB entity = new StatDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // body
            cursor.getLong(offset + 3) // ts
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StatDB entity, int offset) {
        // Refills an existing object in place, setting body to null when the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setBody(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTs(cursor.getLong(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(StatDB entity, long rowId) {
        // Writing the row id back lets a later update or delete of this same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(StatDB entity) {
        // For an object not yet inserted, getId is null, so the key is null too.
        if(entity != null) {
            return entity.getId();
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
