/*
 * NO_WRAP keeps the encoded text on one line, with no line breaks or trailing newline.
 */
package com.pelrarel.statistic.util;

import android.util.Base64;

/**
 * Describe    字节与文本之间的编码（Base64，不换行）
 */
public class Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
