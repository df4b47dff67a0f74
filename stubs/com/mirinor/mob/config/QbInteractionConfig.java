// Stand-in for the QB ad SDK's interaction (splash) ad config, built by its Builder.
package com.mirinor.mob.config;

public class QbInteractionConfig {

    private final String codeId;
    private final int viewWidth;

    private QbInteractionConfig(Builder builder) {
        codeId = builder.codeId;
        viewWidth = builder.viewWidth;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;
        private int viewWidth;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder viewWidth(int viewWidth) {
            this.viewWidth = viewWidth;
            return this;
        }

        public QbInteractionConfig build() {
            return new QbInteractionConfig(this);
        }
    }
}
