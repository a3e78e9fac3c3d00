// Stand-in for the MiConnect SDK's app configuration (SDK not served): role, discovery and
// communication types and the advertising data of a start call.
package com.xiaomi.mi_connect_sdk.api;

public class AppConfig {

    private final int roleType;
    private final int commDataType;
    private final int commType;
    private final int discType;
    private final byte[] advData;

    private AppConfig(Builder builder) {
        roleType = builder.roleType;
        commDataType = builder.commDataType;
        commType = builder.commType;
        discType = builder.discType;
        advData = builder.advData;
    }

    public int getAppRoleType() {
        return roleType;
    }

    public int getAppCommDataType() {
        return commDataType;
    }

    public int getAppCommType() {
        return commType;
    }

    public int getDiscType() {
        return discType;
    }

    public byte[] getAdvData() {
        return advData;
    }

    public static class Builder {
        private int roleType;
        private int commDataType;
        private int commType;
        private int discType;
        private byte[] advData;

        public Builder roleType(int roleType) {
            this.roleType = roleType;
            return this;
        }

        public Builder commDataType(int commDataType) {
            this.commDataType = commDataType;
            return this;
        }

        public Builder commType(int commType) {
            this.commType = commType;
            return this;
        }

        public Builder discType(int discType) {
            this.discType = discType;
            return this;
        }

        public Builder advData(byte[] advData) {
            this.advData = advData;
            return this;
        }

        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
