/*
 * Holds one operation event record for upload: context, event identity, page, operation type,
 * parent ID, ad unit ID, a count, a duration and one extra string. The nested Builder gathers
 * these and build() copies all ten into a new record. The string and type setters return the
 * builder for chaining, while setCount and setDuration return nothing and so must be called as
 * separate statements.
 */
package com.pelrarel.statistic;

import android.content.Context;

/**
 * Describe    操作类统计
 */

public class OperateStatistic {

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
     * 页面路由
     */
    public String pageName;

    /**
     * 操作类型
     */
    public OperateType operateType;


    /**
     * 上级ID
     */
    public String sourceId;

    /**
     * 广告id
     */
    public String adUnitId;

    /**
     * 次数
     */
    public int count;

    /**
     * No unit is fixed here; the value is stored exactly as given.
     */
    public int duration;


    /**
     * 扩展参数
     */
    public String extra;


    /**
     * Fields left unset stay null. count and duration default to 0.
     */
    public OperateStatistic(Builder builder) {
        this.context = builder.context;
        this.eventId = builder.eventId;
        this.eventName = builder.eventName;
        this.operateType = builder.operateType;
        this.pageName = builder.pageName;
        this.sourceId = builder.sourceId;
        this.extra = builder.extra;
        this.adUnitId = builder.adUnitId;
        this.count = builder.count;
        this.duration = builder.duration;

    }

    /**
     * Only the context is needed at construction, and no value is validated.
     */
    public static class Builder {
        private String eventId;
        private String eventName;
        private OperateType operateType;
        private String pageName;
        private String extra;
        private String sourceId;
        private String adUnitId;
        private int count;
        private int duration;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setOperateType(OperateType operateType) {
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

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Returns void, so call it on its own line: builder.setCount(3); then build() yields count
         * 3.
         */
        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Also void; a duration never set builds as 0.
         */
        public void setDuration(int duration) {
            this.duration = duration;
        }

        /**
         * Each call makes a new record, so later changes to the builder leave earlier records
         * unchanged.
         */
        public  OperateStatistic build() { return new OperateStatistic(this); }
    }
}
