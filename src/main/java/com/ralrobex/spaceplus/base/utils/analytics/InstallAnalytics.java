package com.ralrobex.spaceplus.base.utils.analytics;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * Install attribution: the store's install broadcast carries the "referrer" the app was installed
 * from; it is recorded with the attribution SDK.
 */
public class InstallAnalytics {
    public InstallAnalytics(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        if (!TextUtils.isEmpty(referrer)) {
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("referrer", referrer);
            AppsFlyerLib.getInstance().trackEvent(context, "install_referrer", values);
        }
    }
}
