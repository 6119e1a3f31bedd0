// Stand-in for the AppsFlyer attribution SDK: records tracked events locally and hands deep-link attribution to AppsFlyerLib$4.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {

    /** Receives attribution results; the app registers none. */
    public interface AttributionListener {
        void onAppOpenAttribution(Map<String, String> attribution);

        void onAttributionFailure(String error);
    }

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    static AttributionListener ˋॱ;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** Appends the event as one line ("name {values}") to the local "events" record. */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String line = eventName + " " + new JSONObject(eventValues);
        ˏ(context, "events", prefs.getString("events", "") + line + "\n");
    }

    /** Attribution of an app open from a deep link: its parameters are the result. */
    void attribute(Context context, Map<String, String> linkParams) {
        AppsFlyerLib$4 callback = new AppsFlyerLib$4(this, new HashMap<String, String>(), new WeakReference<Context>(context));
        if (linkParams.isEmpty()) {
            callback.ॱ("no attribution data");
        } else {
            callback.ˎ(linkParams);
        }
    }

    static void ˏ(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static void access$4600(Map<String, String> attribution) {
        if (ˋॱ != null) {
            ˋॱ.onAppOpenAttribution(attribution);
        }
    }
}
