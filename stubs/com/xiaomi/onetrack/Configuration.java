// Stand-in for the OneTrack analytics SDK (not served): the settings OneTrack.createInstance is given.
package com.xiaomi.onetrack;

/**
 * build copies the builder's fields into final fields, so later setter calls on that builder leave
 * a built Configuration unchanged.
 */
public class Configuration {
    public final String appId;
    public final String channel;
    public final OneTrack.Mode mode;
    public final boolean exceptionCatcherEnable;

    public Configuration(Builder builder) {
        this.appId = builder.appId;
        this.channel = builder.channel;
        this.mode = builder.mode;
        this.exceptionCatcherEnable = builder.exceptionCatcherEnable;
    }

    public static class Builder {
        public String appId;
        public String channel;
        public OneTrack.Mode mode;
        public boolean exceptionCatcherEnable;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            this.exceptionCatcherEnable = enable;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
