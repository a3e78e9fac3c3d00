// Stand-in for the DrariRo long-connection SDK (not served): the app's identity as given to Global.init.
package com.mi.drariro.sdk.data;

import com.mi.drariro.sdk.config.IIpInfoManager;

public class ClientAppInfo {
    public final int appId;
    public final String appName;
    public final String packageName;
    public final String releaseChannel;
    public final String versionName;
    public final int versionCode;
    public final IIpInfoManager.AppIpConfig ipConfig;
    public final String languageCode;
    public final String serviceProcessName;
    public final String gv;
    public final String logPath;

    private ClientAppInfo(Builder b) {
        appId = b.appId;
        appName = b.appName;
        packageName = b.packageName;
        releaseChannel = b.releaseChannel;
        versionName = b.versionName;
        versionCode = b.versionCode;
        ipConfig = b.ipConfig;
        languageCode = b.languageCode;
        serviceProcessName = b.serviceProcessName;
        gv = b.gv;
        logPath = b.logPath;
    }

    public static class Builder {
        private final int appId;
        private String appName;
        private String packageName;
        private String releaseChannel;
        private String versionName;
        private int versionCode;
        private IIpInfoManager.AppIpConfig ipConfig;
        private String languageCode;
        private String serviceProcessName;
        private String gv;
        private String logPath;

        public Builder(int appId) {
            this.appId = appId;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setReleaseChannel(String releaseChannel) {
            this.releaseChannel = releaseChannel;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setIPConfig(IIpInfoManager.AppIpConfig ipConfig) {
            this.ipConfig = ipConfig;
            return this;
        }

        public Builder setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
            return this;
        }

        public Builder setServiceProcessName(String serviceProcessName) {
            this.serviceProcessName = serviceProcessName;
            return this;
        }

        public Builder setGv(String gv) {
            this.gv = gv;
            return this;
        }

        public Builder setLogPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public ClientAppInfo build() {
            return new ClientAppInfo(this);
        }
    }
}
