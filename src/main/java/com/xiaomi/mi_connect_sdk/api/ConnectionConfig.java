package com.xiaomi.mi_connect_sdk.api;

/**
 ********************************************************************************************************************
 *  Describes the connection configuration information
 *******************************************************************************************************************/
public class ConnectionConfig {
    /**
     * Fields are public and also reachable through the accessors. Until set they are 0, false and
     * null.
     */
    public int endPointId;
    public int roleType;
    public boolean endPointTrusted;
    public byte[] commData;

    /**
     * Gets communication info.
     * @return communication info.
     */
    public byte[] getCommData() {
        return commData;
    }

    /**
     * Gets endpoint Id.
     * @return endpoint Id.
     */
    public int getEndPointId() {
        return endPointId;
    }

    /**
     * Gets the roleType.
     * @return the roleType.
     */
    public int getRoleType() {
        return roleType;
    }

    /**
     * If it is a trusted endpoint.
     * @return if it is a trusted endpoint.
     */
    public boolean isEndPointTrusted() {
        return endPointTrusted;
    }

    /**
     * Sets the communication info.
     * @param commData The communication info.
     */
    public void setCommData(byte[] commData) {
        // Keeps the caller's array itself, not a copy, so later changes by the caller show through
        // here.
        this.commData = commData;
    }

    /**
     * Sets endpoint Id.
     * @param endPointId endpoint Id.
     */
    public void setEndPointId(int endPointId) {
        this.endPointId = endPointId;
    }

    /**
     * Sets if it is a trusted endpoint.
     * @param endPointTrusted if it is a trusted endpoint.
     */
    public void setEndPointTrusted(boolean endPointTrusted) {
        this.endPointTrusted = endPointTrusted;
    }

    /**
     * Sets roleType.
     * @param roleType roleType.
     */
    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
