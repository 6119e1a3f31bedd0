/*
 * Sets up the POST connection in the constructor, before anything is sent, and leaves execute to
 * subclasses, which can use connection, mContext and buildBody.
 */
package com.pelrarel.statistic.net;

import android.content.Context;

import com.pelrarel.statistic.model.CachedRecord;
import com.pelrarel.statistic.model.UploadRecord;
import com.pelrarel.statistic.upload.UploadConfig;
import com.pelrarel.statistic.util.StatisticLogger;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Describe    上传器基类：打开到 UploadConfig 中服务器地址的 POST 连接，请求体每行一条记录
 */
public abstract class BaseUploader {

    protected Context mContext;
    protected HttpURLConnection connection;

    public BaseUploader(Context mContext) {
        this.mContext = mContext;
        try {
            // The URL comes from preferences; if it was never set or opening fails, the exception
            // is only logged and connection stays null.
            connection = (HttpURLConnection) new URL(UploadConfig.getServerUrl(mContext)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(UploadConfig.TIMEOUT);
            connection.setReadTimeout(UploadConfig.TIMEOUT);
        } catch (Exception e) {
            StatisticLogger.logException(e);
        }
    }

    protected String buildBody(UploadRecord record) {
        StringBuilder body = new StringBuilder();
        for (CachedRecord cached : record.records) {
            // Every value ends with a newline, the last one too: values a and b give "a\nb\n", and
            // no records give an empty body.
            body.append(cached.value).append('\n');
        }
        return body.toString();
    }

    public abstract void execute(UploadRecord record);
}
