package com.ralrobex.spaceplus.util;

import android.content.Intent;

import com.ralsadex.mig.commonframework.base.BaseApplication;

public class DeviceUtils {

    /**
     * True when the cleaner page is in this app and can be started directly; otherwise the cleaner
     * module is asked to open it.
     */
    public static boolean useDirectLaunch() {
        return IntentUtils.createIntent(BaseApplication.getContext(), IntentUtils.ActionTarget.JUNK_CLEAN) != null;
    }
}
