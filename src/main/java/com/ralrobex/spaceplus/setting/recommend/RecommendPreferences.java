/*
 * Singleton over the "clean_recommend" SharedPreferences file that records when recommendations
 * were first used. RecommendManager turns that time into the day counts behind its 7-day card.
 */
package com.ralrobex.spaceplus.setting.recommend;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.preference.BasePreferenceManager;

public class RecommendPreferences extends BasePreferenceManager {

    private static volatile RecommendPreferences sInstance = null;
    private SharedPreferences preferences;

    @Override
    public SharedPreferences getSharedPreference() {
        // Opened lazily on first use from the application context and kept for later calls.
        if (preferences == null) {
            preferences = SpaceApplication.getAppContext().getSharedPreferences(
                    "clean_recommend", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    private RecommendPreferences(){
        super();
    }

    public static RecommendPreferences getInstance() {
        if (sInstance == null) {
            synchronized (RecommendPreferences.class) {
                if (sInstance == null) {
                    sInstance = new RecommendPreferences();
                }
            }
        }
        return sInstance;
    }

    public long getFirstUseTime() {
        // A stored 0, or no entry, counts as unset: the current time is written and then read
        // back, so a first call makes the derived day count 0.
        if (0 == getLongValue("10002", 0)) {
            setFirstUseTime(System.currentTimeMillis());
        }

        return getLongValue("10002", 0);
    }

    public void setFirstUseTime(long time) {
        setLongValue("10002", time);
    }
}
