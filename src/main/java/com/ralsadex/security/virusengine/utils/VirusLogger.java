/*
 * Writes formatted messages to the Android log under a shared tag, each prefixed with the calling
 * thread's name and id and the caller's short class and method name, for example "[main-1]
 * Inner.run: text". Each level method does nothing unless the static logEnabled switch is on, and
 * it is off by default.
 */
package com.ralsadex.security.virusengine.utils;

import android.util.Log;

import java.util.Locale;

public class VirusLogger {

    public static String logTag = "VirusLog";

    public static boolean logEnabled = false;

    public static void info(String fmt, Object... args) {
        if (logEnabled) {
            Log.i(logTag, buildMessage(fmt, args));
        }
    }

    public static void debug(String fmt, Object... args) {
        if (logEnabled) {
            Log.d(logTag, buildMessage(fmt, args));
        }
    }

    public static void error(String fmt, Object... args) {
        if (logEnabled) {
            Log.e(logTag, buildMessage(fmt, args));
        }
    }

    public static void exception(final Throwable thr, final String fmt, Object... args) {
        if (logEnabled) {
            Log.e(logTag, buildMessage(fmt, args), thr);
        }
    }

    public static void warn(String fmt, Object... args) {
        if (logEnabled) {
            Log.w(logTag, buildMessage(fmt, args));
        }
    }

    private static String buildMessage(String fmt, Object... args) {
        // A varargs call with no arguments passes an empty array, not null, so fmt still goes
        // through String.format and any '%' in it is read as a format specifier; Locale.US keeps
        // number formatting the same on every device.
        String message = (args != null) ? String.format(Locale.US, fmt, args) : fmt;
        String caller = "<unknown>";

        StackTraceElement[] stackTraceElements = (new Throwable()).fillInStackTrace().getStackTrace();

        // Index 0 is buildMessage itself and index 1 is the public level method, so the search
        // starts at the frame that called the logger.
        for (int i = 2; i < stackTraceElements.length; i++) {
            StackTraceElement stackTraceElement = stackTraceElements[i];
            Class<?> clazz = stackTraceElement.getClass();
            if (!clazz.equals(VirusLogger.class)) {
                String callerClazzName = stackTraceElements[i].getClassName();
                // Only the innermost simple name is kept: "com.a.Outer$Inner" becomes
                // "Outer$Inner" here and "Inner" on the next line.
                callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf('.') + 1);
                callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf('$') + 1);
                caller = callerClazzName + "." + stackTraceElements[i].getMethodName();
                break;
            }
        }
        return String.format(Locale.US, "[%s] %s: %s", new Object[] {
                Thread.currentThread().getName() + "-" + Thread.currentThread().getId(), caller, message
        });
    }
}
