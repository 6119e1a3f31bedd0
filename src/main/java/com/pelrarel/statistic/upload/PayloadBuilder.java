/*
 * Each builder returns a JSON string and takes one as its base, so a record is built in steps:
 * buildBase or buildSigned first, then buildRequest or an event builder on top. put reparses the
 * string, adds one string property per comma-separated key and serializes the object again. sign
 * adds a digest of the text as it stood at that moment.
 */
package com.pelrarel.statistic.upload;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrarel.statistic.util.Encoder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Describe    组装上传的 JSON 记录：公共部分（base）加各类统计的字段；signed 的记录带 sign（此前内容的 MD5）
 */
public class PayloadBuilder {

    /**
     * 记录类型与子类型，由 StatisticUploadManager 按统计种类给出
     */
    public static String buildToken(String prefix, int function, int correctness) {
        // Plain concatenation: prefix t, function 3 and correctness 1 give t3_1.
        return prefix + function + "_" + correctness;
    }

    public static String buildBase(Context context, String appKey, String channel, String token) {
        // Starting from an empty object, the five keys take their values in order; time is the
        // current epoch milliseconds written as a string.
        return put("{}", "appKey,channel,token,package,time", appKey, channel, token,
                context.getPackageName(), "" + System.currentTimeMillis());
    }

    public static String buildSigned(Context context, String appKey, String channel, String token) {
        return sign(buildBase(context, appKey, channel, token));
    }

    /**
     * @param active 激活记录另带设备信息
     */
    public static String buildRequest(Context context, String abTest, String base, boolean active) {
        String data = put(base, "abTest,osVersion", abTest, Build.VERSION.RELEASE);
        return active ? put(data, "brand,model", Build.BRAND, Build.MODEL) : data;
    }

    public static String buildEvent(String base, String eventName, String operateType, String pageName, String sourceId, String extra, String adUnitId) {
        return put(base, "eventName,operateType,pageName,sourceId,extra,adUnitId", eventName, operateType, pageName, sourceId, extra, adUnitId);
    }

    public static String buildSignedEvent(String base, String eventName, String behType, String sourceId, String platformType, String pageName, String extra) {
        return sign(put(base, "eventName,behType,sourceId,platformType,pageName,extra", eventName, behType, sourceId, platformType, pageName, extra));
    }

    public static String buildAdEvent(String base, String eventName, String operateType, String pageName, String sourceId, String adUnitId, String adPlatform,
                                      String adSource, String adSlot, String extraOne, String extraTwo, String extraThree, String extraFour) {
        return put(base, "eventName,operateType,pageName,sourceId,adUnitId,adPlatform,adSource,adSlot,extraOne,extraTwo,extraThree,extraFour",
                eventName, operateType, pageName, sourceId, adUnitId, adPlatform, adSource, adSlot, extraOne, extraTwo, extraThree, extraFour);
    }

    private static String put(String json, String keys, String... values) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        String[] names = keys.split(",");
        // Keys and values pair by position, so the counts must match: a missing value throws
        // ArrayIndexOutOfBoundsException, extra values are ignored, and a key already present is
        // overwritten.
        for (int i = 0; i < names.length; i++) {
            object.addProperty(names[i], values[i]);
        }
        return object.toString();
    }

    private static String sign(String json) {
        try {
            // The digest covers exactly this string, so any properties put on the result later
            // fall outside it.
            return put(json, "sign", Encoder.encode(MessageDigest.getInstance("MD5").digest(json.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            // If MD5 or the put fails, the record goes out unsigned instead of failing.
            return json;
        }
    }
}
