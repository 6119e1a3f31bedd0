/*
 * Starts one ForceStopTask per call, using the application context.
 */
package com.ralrobex.spaceplus.boost.utils;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Starts single-app force stops (see ForceStopTask).
 */
public class ForceStopManager {
    private static final ForceStopManager INSTANCE = new ForceStopManager();

    public static ForceStopManager getInstance() {
        return INSTANCE;
    }

    public void forceStop(String packageName, Class<?> returnTo, ForceStopTask.Callback callback) {
        // The task is created and started at once, and no reference to it is kept here.
        new ForceStopTask(packageName, returnTo, callback).start(BaseApplication.getContext());
    }
}
