package com.ralsadex.mig.commonframework.support.permission;

import android.os.Build;

/**
 * Platform facts the permission requests depend on.
 */
public class Item8AdBinder {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
