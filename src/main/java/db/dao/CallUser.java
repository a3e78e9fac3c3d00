/*
 * Carries one participant of a call as the columns of CALL_USER, with no behaviour beyond getters
 * and setters. CallUserDao builds it through the long constructor, whose parameter order is the
 * column order that readEntity uses, and after an insert writes the new row id back through setId.
 * CallLog.getCallUsers gets lists of these by logId.
 */
package db.dao;

/**
 * Entity mapped to table "CALL_USER": one participant of one call record (LOG_ID is the
 * CALL_LOG key).
 */
public class CallUser {

    /**
     * Null until the row is inserted; CallUserDao then sets it to the SQLite row id. A null id
     * binds as NULL, so SQLite chooses one.
     */
    private Long id;
    /**
     * Groups participants under one call. It is the value getCallUsers queries by, and together
     * with uuid it forms the unique key of a row.
     */
    private String logId;
    /**
     * A primitive for a NOT NULL column, so it can never be null; an unset value is stored as 0.
     */
    private long uuid;
    private long miId;
    /**
     * From here on, the String fields map to nullable text columns and are bound only when
     * non-null.
     */
    private String avatar;
    private String nickName;
    /**
     * deviceType and deviceCategory are stored as NOT NULL integers, 0 when unset.
     */
    private int deviceType;
    private String deviceFactory;
    private String deviceBrand;
    private String deviceModel;
    private int deviceCategory;
    private String deviceName;
    private String deviceMiotDid;

    public CallUser() {
    }

    /**
     * The parameter order follows the column order, id first, which CallUserDao.readEntity relies
     * on when it passes cursor columns 0 to 12 in turn.
     */
    public CallUser(Long id, String logId, long uuid, long miId, String avatar, String nickName, int deviceType, String deviceFactory, String deviceBrand, String deviceModel, int deviceCategory, String deviceName, String deviceMiotDid) {
        this.id = id;
        this.logId = logId;
        this.uuid = uuid;
        this.miId = miId;
        this.avatar = avatar;
        this.nickName = nickName;
        this.deviceType = deviceType;
        this.deviceFactory = deviceFactory;
        this.deviceBrand = deviceBrand;
        this.deviceModel = deviceModel;
        this.deviceCategory = deviceCategory;
        this.deviceName = deviceName;
        this.deviceMiotDid = deviceMiotDid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public long getUuid() {
        return uuid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public long getMiId() {
        return miId;
    }

    public void setMiId(long miId) {
        this.miId = miId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceFactory() {
        return deviceFactory;
    }

    public void setDeviceFactory(String deviceFactory) {
        this.deviceFactory = deviceFactory;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMiotDid() {
        return deviceMiotDid;
    }

    public void setDeviceMiotDid(String deviceMiotDid) {
        this.deviceMiotDid = deviceMiotDid;
    }

}
