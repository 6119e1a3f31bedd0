/*
 * Holds one ad event record for upload: context, event identity, operation type, page, parent ID,
 * ad unit, platform, source and slot, and four free extra strings. The nested Builder gathers
 * these through setters that each return the builder, and build() copies all fourteen builder
 * fields into a new record, whose public fields stay writable afterwards.
 */
package com.pelrarel.statistic;

import android.content.Context;

/**
 * Describe    广告点击等统计
 */

public class AdStatistic {

    /**
     * Taken as given by the Builder constructor; null is not rejected here.
     */
    public Context context;
    /**
     * 事件Id
     */
    public String eventId;
    /**
     * 事件名称
     */
    public String eventName;
    /**
     * 操作类型
     */
    public ADOperateType operateType;
    /**
     * 页面路由
     */
    public String pageName;
    /**
     * 上级ID
     */
    public String sourceId;

    /**
     * Ad fields are free strings with no format check; any left unset on the builder stay null.
     */
    public String adUnitId;
    public String adPlatform;
    public String adSource;
    public String adSlot;


    // 扩展参数
    public String extraOne;
    public String extraTwo;
    public String extraThree;
    public String extraFour;


    /**
     * Copies the builder's values one by one, so later setter calls on that builder leave this
     * record unchanged. Being public, it also accepts a builder directly, without build().
     */
    public AdStatistic(Builder builder) {
        this.context = builder.context;
        this.eventId = builder.eventId;
        this.eventName = builder.eventName;
        this.operateType = builder.operateType;
        this.pageName = builder.pageName;
        this.sourceId = builder.sourceId;
        this.adUnitId = builder.adUnitId;
        this.adPlatform = builder.adPlatform;
        this.adSource = builder.adSource;
        this.adSlot = builder.adSlot;
        this.extraOne = builder.extraOne;
        this.extraTwo = builder.extraTwo;
        this.extraThree = builder.extraThree;
        this.extraFour = builder.extraFour;
    }

    /**
     * Nothing is required beyond the context, and no value is validated.
     */
    public static class Builder {
        private String eventId;
        private String eventName;
        private ADOperateType operateType;
        private String pageName;
        private String sourceId;
        private String adUnitId;
        private String adPlatform;
        private String adSource;
        private String adSlot;
        private String extraOne;
        private String extraTwo;
        private String extraThree;
        private String extraFour;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each setter stores its argument and returns this builder for chaining; setting a field
         * twice keeps the last value.
         */
        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setOperateType(ADOperateType operateType) {
            this.operateType = operateType;
            return this;
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
            return this;
        }

        public Builder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public Builder setAdSlot(String adSlot) {
            this.adSlot = adSlot;
            return this;
        }


        /**
         * The four extra slots are copied like the other fields, with no meaning fixed here.
         */
        public Builder setExtraOne(String extraOne) {
            this.extraOne = extraOne;
            return this;
        }

        public Builder setExtraTwo(String extraTwo) {
            this.extraTwo = extraTwo;
            return this;
        }

        public Builder setExtraThree(String extraThree) {
            this.extraThree = extraThree;
            return this;
        }

        public Builder setExtraFour(String extraFour) {
            this.extraFour = extraFour;
            return this;
        }
        /**
         * Each call creates a new record, so one builder can yield several, each with the values
         * current at that call.
         */
        public AdStatistic build() { return new AdStatistic(this); }
    }
}
