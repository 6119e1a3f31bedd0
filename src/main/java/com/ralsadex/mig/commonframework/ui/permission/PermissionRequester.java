/*
 * Sets whether a lasting denial opens the settings page, then requests with no task. The activity
 * must still forward its permission results for that step to happen.
 */
package com.ralsadex.mig.commonframework.ui.permission;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralsadex.mig.commonframework.support.permission.InstallAdBinder;

/**
 * Asks for one permission on behalf of a screen.
 */
public class PermissionRequester extends InstallAdBinder {

    public PermissionRequester(Activity activity, ViewGroup container, String permission) {
        super(activity, container, permission);
    }

    public void request(boolean showRationale) {
        setShowRationale(showRationale);
        request(null);
    }
}
