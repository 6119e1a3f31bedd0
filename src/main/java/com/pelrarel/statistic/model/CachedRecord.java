/*
 * A plain holder whose status is 0 on creation, so RecordCache.saveRecords keeps a new record.
 */
package com.pelrarel.statistic.model;

/**
 * Describe    缓存中的一条统计记录：value 是 Codec 编码后的数据，status 是最近一次上传的结果
 */
public class CachedRecord {

    private String key;
    public String value;
    public int status;

    public CachedRecord(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }
}
