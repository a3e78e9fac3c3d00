package com.xiaomi.mi_connect_sdk.api;

/**
 ********************************************************************************************************************
 *  Describes the payload info
 *******************************************************************************************************************/
public class PayloadConfig {
    /**
     * Public fields, also reachable through the accessors. Until set they are 0 and null.
     */
    public int endPointId;
    public int roleType;
    public byte[] payload;

    /**
     * Gets endpoint Id.
     * @return endpoint Id.
     */
    public int getEndPointId() {
        return endPointId;
    }

    /**
     * Gets payload info.
     * @return payload info.
     */
    public byte[] getPayload() {
        return payload;
    }

    /**
     * Gets roleType.
     * @return roleType.
     */
    public int getRoleType() {
        return roleType;
    }

    /**
     * Sets endpoint Id.
     * @param endPointId endpoint Id.
     */
    public void setEndPointId(int endPointId) {
        this.endPointId = endPointId;
    }

    /**
     * Sets payload info.
     * @param payload payload info.
     */
    public void setPayload(byte[] payload) {
        // Stores the caller's array as is, without copying it.
        this.payload = payload;
    }

    /**
     * Sets roleType.
     * @param roleType roleType.
     */
    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
