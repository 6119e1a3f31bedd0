/*
 * Wraps android.util.Log. The message methods apply String.format only when arguments are passed.
 * The Throwable methods log an empty message with the stack trace, and printStackTrace uses the
 * tag "NLog".
 */
package com.ralsadex.framework.log;

import android.util.Log;

/**
 * Log wrapper: messages are format strings with optional arguments.
 */
public class NLog {

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }

    public static void printStackTrace(Throwable tr) {
        Log.e("NLog", "", tr);
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is logged unparsed, so a stray "%" cannot throw; with
        // arguments, a bad format falls back to the raw text.
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
