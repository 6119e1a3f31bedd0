/*
 * Holds one user behaviour record for upload: context, behaviour type, front or back interface
 * type, parent ID, page, event identity and one extra string. The nested Builder collects these
 * through chainable setters, and build() copies all eight builder fields into a new record.
 */
package com.pelrarel.statistic;

import android.content.Context;

/**
 * Describe    行为统计
 */

public class BehStatistic {

    public Context context;
    /**
     * 操作类型
     */
    public BehOperateType behType;

    /**
     * 前后端接口类型
     */
    public PlatformType platformType;

    /**
     * 上级ID
     */
    public String sourceId;

    /**
     * 页面路由
     */
    public String pageName;
    /**
     * 事件Id
     */
    public String eventId;
    /**
     * 事件名称
     */
    public String eventName;


    /**
     * 扩展参数
     */
    public String extra;

    /**
     * Values are copied, so setter calls made on the builder afterwards do not reach this record;
     * unset fields stay null.
     */
    public BehStatistic(Builder builder) {
        this.context = builder.context;
        this.eventId = builder.eventId;
        this.eventName = builder.eventName;
        this.behType = builder.behType;
        this.sourceId = builder.sourceId;
        this.platformType = builder.platformType;
        this.pageName = builder.pageName;
        this.extra = builder.extra;
    }

    public static class Builder {
        private String eventId;
        private String eventName;
        private BehOperateType behType;
        private PlatformType platformType;
        private String sourceId;
        private String pageName;
        private String extra;
        private Context context;

        /**
         * Context is the only value taken at construction; every other field is optional.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Setters return this builder, and the last call for a field wins.
         */
        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setBehType(BehOperateType behType) {
            this.behType = behType;
            return this;
        }

        /**
         * Takes FRONT or BACK, whose codes are 1 and 2.
         */
        public Builder setPlatformType(PlatformType platformType) {
            this.platformType = platformType;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Every call builds a separate record from the current builder values.
         */
        public BehStatistic build() { return new BehStatistic(this); }
    }
}
