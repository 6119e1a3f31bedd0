/*
 * One handler on its own HandlerThread drives the retry loop. start queues message 0 after
 * RETRY_INTERVAL unless one is already waiting, and handleMessage uploads a snapshot of the cache
 * and calls start again, so once started the loop keeps repeating every 30 minutes.
 */
package com.pelrarel.statistic.upload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.pelrarel.statistic.core.RecordCache;
import com.pelrarel.statistic.model.CachedRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe    定时重传：每隔 UploadConfig.RETRY_INTERVAL 把缓存中未成功的记录一起再上传一次
 */
public class ScheduleTaskHandler extends Handler {

    private static ScheduleTaskHandler instance;
    private final Context context;

    private ScheduleTaskHandler(Context context, HandlerThread thread) {
        super(thread.getLooper());
        this.context = context;
    }

    public static synchronized ScheduleTaskHandler getInstance(Context context) {
        if (instance == null) {
            HandlerThread thread = new HandlerThread("statistic-retry");
            thread.start();
            instance = new ScheduleTaskHandler(context.getApplicationContext(), thread);
        }
        return instance;
    }

    public void start() {
        if (!hasMessages(0)) {
            sendEmptyMessageDelayed(0, UploadConfig.RETRY_INTERVAL);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        RecordCache cache = RecordCache.getInstance(context);
        List<CachedRecord> pending;
        synchronized (cache) {
            // The copy is taken under the same lock RecordCache's methods use, so it never sees a
            // half-made change; the upload then runs on this thread from the copy.
            pending = new ArrayList<CachedRecord>(cache.loadRecords());
        }
        if (!pending.isEmpty()) {
            cache.upload(pending);
        }
        start();
    }
}
