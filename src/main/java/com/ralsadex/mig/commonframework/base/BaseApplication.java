/*
 * Stores the application object in a static field during attachBaseContext, so getContext and
 * getAppContext answer from that point on. It also counts started activities to follow whether any
 * screen is visible, and sets the timely flag on every return to the foreground after the first.
 */
package com.ralsadex.mig.commonframework.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The application base: keeps the one application object and follows whether the app is in the
 * foreground.
 */
public class BaseApplication extends Application {
    protected static BaseApplication sInstance;
    private static boolean sTimely;
    private int startedActivities;
    private boolean launched;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here rather than in onCreate, so code that runs between the two steps, such as
        // content providers, already gets a context.
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment means only a start from zero opens a session. sTimely takes the
                // previous launched value, so it is false for the first session and true for every
                // later one.
                if (startedActivities++ == 0) {
                    sTimely = launched;
                    launched = true;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The stop that brings the count back to zero ends the session and clears the flag
                // until the next start from zero.
                if (--startedActivities == 0) {
                    sTimely = false;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getContext() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    /** True while the app is in a foreground session that began with a return from the background. */
    public static boolean isTimely() {
        return sTimely;
    }
}
