/*
 * Maps CallLog to the CALL_LOG table for greenDAO's AbstractDao: it creates and drops the table,
 * binds an entity's fields to statement slots, and reads rows back by column position. The order
 * in Properties, in the CREATE TABLE column list, in bindValues and in readEntity must stay the
 * same, since each works by position alone. The key is the text LOG_ID, not a row id, and
 * attachEntity hands each entity the session it needs to resolve its call users.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CALL_LOG". SHOW_USER_ID is the column schema version 5 added.
 */
public class CallLogDao extends AbstractDao<CallLog, String> {

    public static final String TABLENAME = "CALL_LOG";

    /**
     * Properties of entity CallLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each entry gives the position, Java type, property name, whether it is the key, and the
         * column name; the position is the cursor offset that readEntity uses.
         */
        public final static Property LogId = new Property(0, String.class, "logId", true, "LOG_ID");
        public final static Property CallStatus = new Property(1, Integer.class, "callStatus", false, "CALL_STATUS");
        public final static Property CallType = new Property(2, int.class, "callType", false, "CALL_TYPE");
        public final static Property CallWay = new Property(3, int.class, "callWay", false, "CALL_WAY");
        public final static Property Duration = new Property(4, int.class, "duration", false, "DURATION");
        public final static Property RoomId = new Property(5, long.class, "roomId", false, "ROOM_ID");
        public final static Property StartTime = new Property(6, long.class, "startTime", false, "START_TIME");
        public final static Property ShowUserId = new Property(7, Long.class, "showUserId", false, "SHOW_USER_ID");
    };

    /**
     * Null when the one-argument constructor is used; entities attached through such a DAO get no
     * session, and getCallUsers throws for them.
     */
    private DaoSession daoSession;


    public CallLogDao(DaoConfig config) {
        super(config);
    }

    public CallLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing on an existing table, so a table made by an
        // older schema keeps its old columns.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_LOG\" (" + //
                "\"LOG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: logId
                "\"CALL_STATUS\" INTEGER," + // 1: callStatus
                "\"CALL_TYPE\" INTEGER NOT NULL ," + // 2: callType
                "\"CALL_WAY\" INTEGER NOT NULL ," + // 3: callWay
                "\"DURATION\" INTEGER NOT NULL ," + // 4: duration
                "\"ROOM_ID\" INTEGER NOT NULL ," + // 5: roomId
                "\"START_TIME\" INTEGER NOT NULL ," + // 6: startTime
                "\"SHOW_USER_ID\" INTEGER);"); // 7: showUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_LOG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CallLog entity) {
        // clearBindings comes first because a reused statement would otherwise keep the previous
        // entity's value in a slot whose field is now null; a skipped null field leaves its slot
        // NULL.
        stmt.clearBindings();

        String logId = entity.getLogId();
        if (logId != null) {
            // Bind slots are 1-based, so the property at position p goes to slot p+1: logId, at
            // position 0, is slot 1.
            stmt.bindString(1, logId);
        }

        Integer callStatus = entity.getCallStatus();
        if (callStatus != null) {
            stmt.bindLong(2, callStatus);
        }
        // The primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getCallType());
        stmt.bindLong(4, entity.getCallWay());
        stmt.bindLong(5, entity.getDuration());
        stmt.bindLong(6, entity.getRoomId());
        stmt.bindLong(7, entity.getStartTime());

        Long showUserId = entity.getShowUserId();
        if (showUserId != null) {
            stmt.bindLong(8, showUserId);
        }
    }

    @Override
    protected void attachEntity(CallLog entity) {
        super.attachEntity(entity);
        // Gives the entity the session that getCallUsers needs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Cursor offsets are 0-based from the entity's first column, so with offset 0 the key is
        // column 0; a non-zero offset lets the entity's columns start later in a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CallLog readEntity(Cursor cursor, int offset) {
        CallLog entity = new CallLog( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // logId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // callStatus
            cursor.getInt(offset + 2), // callType
            cursor.getInt(offset + 3), // callWay
            cursor.getInt(offset + 4), // duration
            cursor.getLong(offset + 5), // roomId
            cursor.getLong(offset + 6), // startTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // showUserId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallLog entity, int offset) {
        entity.setLogId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCallStatus(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCallType(cursor.getInt(offset + 2));
        entity.setCallWay(cursor.getInt(offset + 3));
        entity.setDuration(cursor.getInt(offset + 4));
        entity.setRoomId(cursor.getLong(offset + 5));
        entity.setStartTime(cursor.getLong(offset + 6));
        entity.setShowUserId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CallLog entity, long rowId) {
        // The key is the entity's own logId, so the SQLite row id of the insert is not used.
        return entity.getLogId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(CallLog entity) {
        if(entity != null) {
            return entity.getLogId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
