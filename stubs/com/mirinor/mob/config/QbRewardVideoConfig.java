// Stand-in for the QB ad SDK's reward video config, built by its Builder.
package com.mirinor.mob.config;

import com.mirinor.mob.QbManager;

public class QbRewardVideoConfig {

    private final String codeId;
    private final String userId;
    private final boolean playNow;
    private final QbManager.Orientation orientation;

    private QbRewardVideoConfig(Builder builder) {
        codeId = builder.codeId;
        userId = builder.userId;
        playNow = builder.playNow;
        orientation = builder.orientation;
    }

    public String getCodeId() {
        return codeId;
    }

    public boolean isPlayNow() {
        return playNow;
    }

    public static class Builder {
        private String codeId;
        private String userId;
        private boolean playNow;
        private QbManager.Orientation orientation = QbManager.Orientation.VIDEO_VERTICAL;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder playNow(boolean playNow) {
            this.playNow = playNow;
            return this;
        }

        public Builder orientation(QbManager.Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public QbRewardVideoConfig build() {
            return new QbRewardVideoConfig(this);
        }
    }
}
