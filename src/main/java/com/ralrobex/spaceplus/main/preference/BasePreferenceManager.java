/*
 * Wraps one SharedPreferences file in typed getters and setters. Every call asks
 * getSharedPreference() afresh, so the subclass decides which file is used and when it is opened.
 * Reads return the given default when the key is absent. Writes go through apply(), so the new
 * value is visible to the next read at once and reaches disk asynchronously.
 */
package com.ralrobex.spaceplus.main.preference;

import android.content.SharedPreferences;

/**
 * Typed reads and writes on the preferences file each subclass opens in getSharedPreference().
 */
public abstract class BasePreferenceManager {

    /**
     * Called on every read and write, and each accessor dereferences the result directly, so it
     * must not return null.
     */
    public abstract SharedPreferences getSharedPreference();

    public int getIntValue(String key, int defValue) {
        // As with any SharedPreferences getter, this throws ClassCastException if the key was
        // stored with another type.
        return getSharedPreference().getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        getSharedPreference().edit().putInt(key, value).apply();
    }

    public long getLongValue(String key, long defValue) {
        return getSharedPreference().getLong(key, defValue);
    }

    public void setLongValue(String key, long value) {
        getSharedPreference().edit().putLong(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return getSharedPreference().getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        getSharedPreference().edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return getSharedPreference().getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        getSharedPreference().edit().putBoolean(key, value).apply();
    }
}
