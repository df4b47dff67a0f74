// Stand-in for the QB ad SDK's init config, built by its Builder.
package com.mirinor.mob.config;

public class QbInitConfig {

    private final String appId;
    private final boolean initAgain;
    private final boolean directDownload;

    private QbInitConfig(Builder builder) {
        appId = builder.appId;
        initAgain = builder.initAgain;
        directDownload = builder.directDownload;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;
        private boolean initAgain;
        private boolean directDownload;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder initAgain(boolean initAgain) {
            this.initAgain = initAgain;
            return this;
        }

        public Builder directDownload(boolean directDownload) {
            this.directDownload = directDownload;
            return this;
        }

        public QbInitConfig build() {
            return new QbInitConfig(this);
        }
    }
}
