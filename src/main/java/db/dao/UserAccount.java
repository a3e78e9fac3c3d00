/*
 * Plain holder for one USER_ACCOUNT row, filled and read by UserAccountDao. The four token and key
 * strings are nullable text. needFillUserInfo is kept as a 0 or 1 integer and loginStatus as an
 * int. The DAO passes every value through unchanged.
 */
package db.dao;

/**
 * Entity mapped to table "USER_ACCOUNT": the signed-in account (the table holds at most this
 * one row).
 */
public class UserAccount {

    /**
     * Primary key; as a primitive it always has a value, and after insert the DAO overwrites it
     * with the returned row id.
     */
    private long uuid;
    private long xiaomiId;
    /**
     * The four String fields map to nullable TEXT columns; null is stored as SQL NULL and read
     * back as null.
     */
    private String xiaomiServiceToken;
    private String serviceToken;
    private String securityKey;
    private String passToken;
    /**
     * Stored by the DAO as integer 1 or 0, since the column is INTEGER NOT NULL.
     */
    private boolean needFillUserInfo;
    private int loginStatus;

    /**
     * Leaves uuid 0, needFillUserInfo false, loginStatus 0 and all strings null.
     */
    public UserAccount() {
    }

    /**
     * Argument order matches the column indexes readEntity uses, so two same-typed arguments must
     * not be swapped.
     */
    public UserAccount(long uuid, long xiaomiId, String xiaomiServiceToken, String serviceToken, String securityKey, String passToken, boolean needFillUserInfo, int loginStatus) {
        this.uuid = uuid;
        this.xiaomiId = xiaomiId;
        this.xiaomiServiceToken = xiaomiServiceToken;
        this.serviceToken = serviceToken;
        this.securityKey = securityKey;
        this.passToken = passToken;
        this.needFillUserInfo = needFillUserInfo;
        this.loginStatus = loginStatus;
    }

    public long getUuid() {
        return uuid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public long getXiaomiId() {
        return xiaomiId;
    }

    public void setXiaomiId(long xiaomiId) {
        this.xiaomiId = xiaomiId;
    }

    public String getXiaomiServiceToken() {
        return xiaomiServiceToken;
    }

    public void setXiaomiServiceToken(String xiaomiServiceToken) {
        this.xiaomiServiceToken = xiaomiServiceToken;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getPassToken() {
        return passToken;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    public boolean getNeedFillUserInfo() {
        return needFillUserInfo;
    }

    public void setNeedFillUserInfo(boolean needFillUserInfo) {
        this.needFillUserInfo = needFillUserInfo;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

}
