// Stand-in for the Fabric SDK entry (io.fabric.sdk.android.Fabric): starts the crash-reporting kit once, locally.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private static boolean started;

    public static synchronized void with(Context context, Crashlytics... kits) {
        if (!started) {
            started = true;
            for (Crashlytics kit : kits) {
                kit.start(context.getApplicationContext());
            }
        }
    }
}
