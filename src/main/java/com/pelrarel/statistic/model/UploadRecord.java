/*
 * Holds the list it is given, not a copy; status stays 0 until something sets it.
 */
package com.pelrarel.statistic.model;

import java.util.List;

/**
 * Describe    一次上传：要发送的缓存记录和结果状态（1 发送中，2 失败，3 成功）
 */
public class UploadRecord {

    public final List<CachedRecord> records;
    public int status;

    public UploadRecord(List<CachedRecord> records) {
        this.records = records;
    }
}
