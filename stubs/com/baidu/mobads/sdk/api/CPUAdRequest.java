package com.baidu.mobads.sdk.api;

/**
 * Stand-in for Baidu's feed request parameters; only the keywords narrow what the stand-in answers.
 */
public class CPUAdRequest {
    final String keyWords;

    private CPUAdRequest(String keyWords) {
        this.keyWords = keyWords;
    }

    public static class Builder {
        private String keyWords;

        /**
         * Ignored here, as are policy and scene; Baidu's builder sends these with its request.
         */
        public Builder setCustomUserId(String userId) {
            return this;
        }

        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setListScene(int scene) {
            return this;
        }

        public Builder setKeyWords(String keyWords) {
            this.keyWords = keyWords;
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(keyWords);
        }
    }
}
