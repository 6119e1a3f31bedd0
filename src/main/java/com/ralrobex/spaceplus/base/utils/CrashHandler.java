package com.ralrobex.spaceplus.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to a file in the crash folder, then hands it to the handler that
 * was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final File dir;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(File dir, Thread.UncaughtExceptionHandler previous) {
        this.dir = dir;
        this.previous = previous;
    }

    /** path: the crash folder; empty for the app's own files/crash. */
    public static void init(Context context, String path) {
        File dir = TextUtils.isEmpty(path) ? new File(context.getFilesDir(), "crash") : new File(path);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(dir, Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            dir.mkdirs();
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
            PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".txt")));
            out.println("thread: " + thread.getName());
            ex.printStackTrace(out);
            out.close();
        } catch (Exception ignored) {
            // the crash itself is still passed on below
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
