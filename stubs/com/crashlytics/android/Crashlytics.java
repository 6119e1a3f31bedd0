// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): records uncaught crashes in files/crashlytics.log, sends nothing.
package com.crashlytics.android;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class Crashlytics {
    public void start(final Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                try (PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crashlytics.log"), true))) {
                    out.println(new Date() + " " + thread.getName());
                    e.printStackTrace(out);
                } catch (IOException ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
