// Stand-in for the outside "fly" ad SDK: the account settings given to FlyAds.init.
package com.le.fly.ad.core;

public class FlyConfig {
    public final String appKey, publisherId, creativeId;
    public final int channelId;

    private FlyConfig(Builder b) {
        appKey = b.appKey;
        channelId = b.channelId;
        publisherId = b.publisherId;
        creativeId = b.creativeId;
    }

    public static class Builder {
        private String appKey, publisherId, creativeId;
        private int channelId;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setPublisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public Builder setCreativeId(String creativeId) {
            this.creativeId = creativeId;
            return this;
        }

        public FlyConfig build() {
            return new FlyConfig(this);
        }
    }
}
