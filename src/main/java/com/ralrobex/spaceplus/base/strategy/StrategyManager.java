package com.ralrobex.spaceplus.base.strategy;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlenex.filemanager.controller.DataProviderService;
import com.ralrobex.spaceplus.ad.check.AdAvailability;
import com.ralrobex.spaceplus.app.SpaceApplication;

/**
 * The background strategies. A trigger ("1" the background service's start, "2" a network or
 * wifi change) asks for the remote app config while a network is up, at most once every two
 * hours per trigger.
 */
public class StrategyManager {
    private static final StrategyManager instance = new StrategyManager();

    public static StrategyManager getInstance() {
        return instance;
    }

    public void trigger(String strategy) {
        Context context = SpaceApplication.getContext();
        SharedPreferences prefs = context.getSharedPreferences("strategy", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (AdAvailability.isNetworkConnected() && now - prefs.getLong(strategy, 0) > 2 * 60 * 60 * 1000) {
            prefs.edit().putLong(strategy, now).apply();
            DataProviderService.startWithAction(context, "request_app_config");
        }
    }
}
