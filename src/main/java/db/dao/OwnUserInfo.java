/*
 * Plain holder for one OWN_USER_INFO row. OwnUserInfoDao fills it in readEntity and reads it back
 * in bindValues. Field order follows the column indexes 0 to 9.
 */
package db.dao;

/**
 * Entity mapped to table "OWN_USER_INFO": the signed-in user's own profile and device (the
 * table holds at most this one row).
 */
public class OwnUserInfo {

    /**
     * Primary key; as a primitive it is never null, and after an insert the DAO overwrites it with
     * the row id SQLite returns.
     */
    private long uid;
    /**
     * Stored in a NOT NULL column, so a primitive long always has a value to write.
     */
    private long xiaomiId;
    private String nickname;
    private String avatar;
    /**
     * deviceType and category are primitives mapped to NOT NULL integer columns, so an unset value
     * is written as 0, not NULL.
     */
    private int deviceType;
    /**
     * The String fields map to nullable TEXT columns; a null here is written as SQL NULL and read
     * back as null.
     */
    private String factory;
    private String brand;
    private String model;
    private int category;
    private String deviceName;

    /**
     * Leaves every number at 0 and every string null, so an entity inserted straight from it is
     * stored with uid 0.
     */
    public OwnUserInfo() {
    }

    /**
     * Argument order matches the column indexes that readEntity passes in, so swapping two
     * same-typed arguments would silently mix columns.
     */
    public OwnUserInfo(long uid, long xiaomiId, String nickname, String avatar, int deviceType, String factory, String brand, String model, int category, String deviceName) {
        this.uid = uid;
        this.xiaomiId = xiaomiId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.deviceType = deviceType;
        this.factory = factory;
        this.brand = brand;
        this.model = model;
        this.category = category;
        this.deviceName = deviceName;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getXiaomiId() {
        return xiaomiId;
    }

    public void setXiaomiId(long xiaomiId) {
        this.xiaomiId = xiaomiId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

}
