/*
 * Returns this app's package name through the application object held by BaseApplication.
 */
package com.ralsadex.mig.commonframework.app;

import com.ralsadex.mig.commonframework.base.BaseApplication;

public class AppUtils {

    public static String getPackageName() {
        return BaseApplication.getContext().getPackageName();
    }
}
