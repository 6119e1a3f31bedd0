/*
 * Keeps one process-wide list of cached statistic records, read lazily from the statistic
 * preferences as Gson JSON and written back whole after every change. addRecord and upload take
 * the same monitor as loadRecords and saveRecords, so the in-memory list and the stored JSON
 * change together. upload copies the status the upload object holds once execute returns onto the
 * matching cached records and then saves, which drops those that reached status 3.
 */
package com.pelrarel.statistic.core;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrarel.statistic.model.CachedRecord;
import com.pelrarel.statistic.model.UploadRecord;
import com.pelrarel.statistic.net.HttpUploader;
import com.pelrarel.statistic.prefs.StatisticPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Describe    统计记录缓存：新记录放在最前，上传成功（status 3）的记录在保存时移除，其余留待重传
 */
public class RecordCache {

    private static final String KEY_RECORDS = "statistic_records";
    private static RecordCache instance;

    private final Context context;
    private LinkedList<CachedRecord> records;

    private RecordCache(Context context) {
        this.context = context;
    }

    public static synchronized RecordCache getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold on to an activity
            // that was passed in.
            instance = new RecordCache(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized LinkedList<CachedRecord> loadRecords() {
        if (records == null) {
            String json = StatisticPrefs.getString(context, KEY_RECORDS);
            // With nothing stored the cache starts empty; after the first load the field is reused
            // and the preferences are not read again.
            records = json == null ? new LinkedList<CachedRecord>()
                    : new Gson().<LinkedList<CachedRecord>>fromJson(json, new TypeToken<LinkedList<CachedRecord>>() {}.getType());
        }
        return records;
    }

    public synchronized void saveRecords(LinkedList<CachedRecord> list) {
        records = new LinkedList<CachedRecord>();
        for (CachedRecord record : list) {
            if (record.status != 3) {
                records.add(record);
            }
        }
        StatisticPrefs.putString(context, KEY_RECORDS, new Gson().toJson(records));
    }

    public void addRecord(boolean sync, boolean saveToCache, String key, String data) {
        CachedRecord record = new CachedRecord(key, data);
        if (saveToCache) {
            synchronized (this) {
                loadRecords().addFirst(record);
                saveRecords(records);
            }
        }
        if (sync) {
            upload(Collections.singletonList(record));
        }
    }

    /**
     * 上传这些记录，并把结果记到缓存中值相同的记录上
     */
    public void upload(List<CachedRecord> list) {
        UploadRecord upload = new UploadRecord(list);
        new HttpUploader(context).execute(upload);
        List<String> values = new ArrayList<String>();
        for (CachedRecord record : list) {
            values.add(record.value);
        }
        synchronized (this) {
            for (CachedRecord record : loadRecords()) {
                // Matching is by value, so every cached record with an equal value gets the
                // status, duplicates included.
                if (values.contains(record.value)) {
                    record.status = upload.status;
                }
            }
            saveRecords(records);
        }
    }
}
