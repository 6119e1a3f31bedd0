/*
 * On success, copies each incoming entry into the captured map (later keys overwrite earlier
 * ones), saves the map as JSON under "deeplinkAttribution" and passes it to AppsFlyerLib. On
 * failure, saves the same JSON and forwards the message only if AppsFlyerLib.ˋॱ is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$4 implements t_2.b_2 {
    private AppsFlyerLib ॱ;
    private Map ˏ;
    private WeakReference ˊ;

    AppsFlyerLib$4(AppsFlyerLib lib, Map map, WeakReference reference) {
        this.ॱ = lib;
        this.ˏ = map;
        this.ˊ = reference;
    }

    @Override
    public final void ˎ(Map<String, String> map) {
        for (String str : map.keySet()) {
            this.ˏ.put(str, map.get(str));
        }
        ˊ(this.ˏ);
        AppsFlyerLib.access$4600(this.ˏ);
    }

    @Override
    public final void ॱ(String str) {
        if (AppsFlyerLib.ˋॱ != null) {
            ˊ(this.ˏ);
            AppsFlyerLib.ˋॱ.onAttributionFailure(str);
        }
    }

    private void ˊ(Map<String, String> map) {
        // Skipped once the weakly held context is gone.
        if (this.ˊ.get() != null) {
            String jSONObject = new JSONObject(map).toString();
            AppsFlyerLib.ˏ((Context) this.ˊ.get(), "deeplinkAttribution", jSONObject);
        }
    }
}
