/*
 * Shows a short toast of a string resource through the application context, so no activity is
 * needed.
 */
package com.ralsadex.mig.commonframework.common;

import android.widget.Toast;

import com.ralsadex.mig.commonframework.base.BaseApplication;

public class ToastUtils {

    public static void showToast(int resId) {
        Toast.makeText(BaseApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
