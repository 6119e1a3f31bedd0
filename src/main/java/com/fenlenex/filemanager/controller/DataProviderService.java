/*
 * Runs one config fetch per intent on the IntentService worker thread, so the blocking HTTP read
 * stays off the main thread and requests run one at a time. startWithAction is the entry, and only
 * the request_app_config action with a stored address does anything. The reply is read whole,
 * parsed as JSON, and each known part is stored as its own JSON string; any exception is logged
 * and the remaining steps are skipped.
 */
package com.fenlenex.filemanager.controller;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrobex.spaceplus.ModuleDelegateHelper;
import com.ralrobex.spaceplus.base.config.GrayConfigStore;
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralsadex.framework.log.NLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * "request_app_config" fetches the remote app config (a JSON object with the parts notice_bar,
 * advertisement and cleaning_rules, kept where CloudControlManager reads them, and gray, the
 * gray-release switches, kept in GrayConfigStore for ModuleDelegateHelper.isGrayEnabled). The
 * address is a setting: key "config_url" in CloudControlManager's preferences; unset, nothing is
 * fetched.
 */
public class DataProviderService extends IntentService {
    public static final String KEY_CONFIG_URL = "config_url";

    public DataProviderService() {
        super("DataProviderService");
    }

    public static void startWithAction(Context context, String action) {
        context.startService(new Intent(context, DataProviderService.class).setAction(action));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences prefs = getSharedPreferences(CloudControlManager.PREFS_NAME, MODE_PRIVATE);
        String address = prefs.getString(KEY_CONFIG_URL, null);
        // Another action, a null intent or no stored address ends the call without a request.
        if (intent == null || !"request_app_config".equals(intent.getAction()) || TextUtils.isEmpty(address)) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // 15 s to connect and 15 s per read; a timeout throws into the catch.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                InputStream in = connection.getInputStream();
                try {
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end of the stream; the loop stops on any count not
                    // above 0.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // The stream is closed and then the connection disconnected in nested finally
                    // blocks, so both happen even when reading fails.
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            // The body is decoded as UTF-8; a body that is not a JSON object throws before
            // anything is written.
            JSONObject config = new JSONObject(out.toString("UTF-8"));
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : new String[]{CloudControlManager.KEY_NOTICE_BAR, CloudControlManager.KEY_ADVERTISEMENT,
                    CloudControlManager.KEY_CLEANING_RULES}) {
                // A part that is missing or not an object is skipped, leaving the value stored
                // earlier for that key.
                JSONObject part = config.optJSONObject(key);
                if (part != null) {
                    editor.putString(key, part.toString());
                }
            }
            editor.apply();
            JSONObject gray = config.optJSONObject("gray");
            if (gray != null) {
                getSharedPreferences(GrayConfigStore.PREFS_NAME, MODE_PRIVATE).edit()
                        .putString(GrayConfigStore.KEY_CONFIG_JSON, gray.toString()).apply();
                // Gray states are reloaded only after the new JSON is saved, so they read the
                // fresh switches.
                ModuleDelegateHelper.loadGrayStates(this);
            }
        } catch (Exception e) {
            NLog.e("DataProviderService", e);
        }
    }
}
