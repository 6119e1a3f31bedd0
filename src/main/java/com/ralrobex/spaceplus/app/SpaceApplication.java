package com.ralrobex.spaceplus.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralrobex.spaceplus.boost.engine.process.BoostCooldownChecker;
import com.ralrobex.spaceplus.util.report.EventReporter;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.lang.ref.WeakReference;

/**
 * The cleaner tools' application: the one application object, a main-thread handler and the
 * activity the boost flow returns to.
 */
public class SpaceApplication extends BaseApplication {
    public final EventReporter eventLogger = new EventReporter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> currentActivity;

    public static SpaceApplication getInstance() {
        return (SpaceApplication) sInstance;
    }

    public static SpaceApplication getAppContext() {
        return (SpaceApplication) sInstance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void registerActivity(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /**
     * A super boost is handed to the accessibility service: its cooldown starts now (the back
     * and home keys cancel it through BoostCooldownChecker.setRunning).
     */
    public void prepareBoost() {
        BoostCooldownChecker.beginCooldown(1);
    }
}
