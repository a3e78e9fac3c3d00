/*
 * Holds one call record as the DAO reads and writes it, and loads its CALL_USER rows on demand.
 * CallLogDao fills the fields and, through attachEntity, gives the entity its DaoSession.
 * getCallUsers needs that session for its first load, and afterwards keeps the list on the entity.
 */
package db.dao;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "CALL_LOG": one call record, keyed by the server session id. Its
 * participants are the CALL_USER rows with the same LOG_ID.
 */
public class CallLog {

    /**
     * The primary key, and the value matched against CALL_USER.LOG_ID. CallLogDao never generates
     * it, so it must be set before insert.
     */
    private String logId;
    /**
     * Besides showUserId, the only field that may be null, matching the nullable CALL_STATUS
     * column.
     */
    private Integer callStatus;
    private int callType;
    private int callWay;
    private int duration;
    private long roomId;
    private long startTime;
    private Long showUserId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null until getCallUsers first runs. After that the cached list is returned, and later
     * CALL_USER changes are not re-read by this class.
     */
    private List<CallUser> callUsers;

    public CallLog() {
    }

    public CallLog(String logId, Integer callStatus, int callType, int callWay, int duration, long roomId, long startTime, Long showUserId) {
        this.logId = logId;
        this.callStatus = callStatus;
        this.callType = callType;
        this.callWay = callWay;
        this.duration = duration;
        this.roomId = roomId;
        this.startTime = startTime;
        this.showUserId = showUserId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public Integer getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(Integer callStatus) {
        this.callStatus = callStatus;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getCallWay() {
        return callWay;
    }

    public void setCallWay(int callWay) {
        this.callWay = callWay;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Long getShowUserId() {
        return showUserId;
    }

    public void setShowUserId(Long showUserId) {
        this.showUserId = showUserId;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CallUser> getCallUsers() {
        if (callUsers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs before the lock is taken. If two threads race, the first to enter the
            // synchronized block sets the list and the other's result is dropped, so every caller
            // gets the same list.
            CallUserDao targetDao = daoSession.getCallUserDao();
            List<CallUser> callUsersNew = targetDao._queryCallLog_CallUsers(logId);
            synchronized (this) {
                if (callUsers == null) {
                    callUsers = callUsersNew;
                }
            }
        }
        return callUsers;
    }

}
