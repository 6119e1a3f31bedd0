/*
 * Turns text into a one-line Base64 string through its UTF-8 bytes and back; decode throws
 * IllegalArgumentException on invalid Base64.
 */
package com.pelrarel.statistic.util;

import java.nio.charset.StandardCharsets;

/**
 * Describe    缓存记录的编码：UTF-8 文本经 Encoder 编码，可放入缓存和请求体的一行
 */
public class Codec {

    public static String encode(String data) {
        return Encoder.encode(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String data) {
        return new String(Encoder.decode(data), StandardCharsets.UTF_8);
    }
}
