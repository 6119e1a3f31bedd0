package com.ralsadex.mig.commonframework.support.permission;

import android.app.Activity;

/**
 * Runs onGranted once the request's permission is held, asking for it first when needed.
 */
public abstract class AdLoadTask {
    protected final Activity activity;
    private final InstallAdBinder binder;

    public AdLoadTask(Activity activity, InstallAdBinder binder) {
        this.activity = activity;
        this.binder = binder;
    }

    public void request() {
        binder.request(this);
    }

    public abstract void onGranted();

    public void onDenied() {
    }
}
