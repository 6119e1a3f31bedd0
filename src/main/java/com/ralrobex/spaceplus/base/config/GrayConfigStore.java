package com.ralrobex.spaceplus.base.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The gray-release switches as JSON ({"key": true, ...}), kept in the app's preferences by the
 * code that receives them; empty until then.
 */
public class GrayConfigStore {
    public static final String PREFS_NAME = "gray_config";
    public static final String KEY_CONFIG_JSON = "config_json";
    private static GrayConfigStore instance;
    private final Context app;
    private final SharedPreferences prefs;

    private GrayConfigStore(Context context) {
        app = context.getApplicationContext();
        prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized GrayConfigStore getInstance(Context context) {
        // One store per application object (tests make a new application for each test).
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new GrayConfigStore(context);
        }
        return instance;
    }

    public String getConfigJson() {
        return prefs.getString(KEY_CONFIG_JSON, "");
    }
}
