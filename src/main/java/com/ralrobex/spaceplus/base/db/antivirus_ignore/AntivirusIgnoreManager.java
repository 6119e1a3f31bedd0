/*
 * Keeps the ignored package names as one string set in the "antivirus_ignore" preferences. Every
 * read copies that set into a new list, and setIgnored rewrites the whole set from such a copy.
 */
package com.ralrobex.spaceplus.base.db.antivirus_ignore;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps the user told the antivirus scan to ignore (package names).
 */
public class AntivirusIgnoreManager {
    private static final AntivirusIgnoreManager INSTANCE = new AntivirusIgnoreManager();
    private static final String KEY = "packages";

    public static AntivirusIgnoreManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return SpaceApplication.getContext().getSharedPreferences("antivirus_ignore", Context.MODE_PRIVATE);
    }

    public synchronized List<String> getIgnoreList() {
        // Copying into a new list keeps callers from changing the set that the preferences hold.
        return new ArrayList<String>(prefs().getStringSet(KEY, new HashSet<String>()));
    }

    public boolean isIgnored(String packageName) {
        return getIgnoreList().contains(packageName);
    }

    public synchronized void setIgnored(String packageName, boolean ignored) {
        // A fresh set is built because the preferences' own set must not be changed in place.
        // Adding a name already present, or removing one that is absent, leaves the stored set as
        // it was.
        Set<String> set = new HashSet<String>(getIgnoreList());
        if (ignored) {
            set.add(packageName);
        } else {
            set.remove(packageName);
        }
        prefs().edit().putStringSet(KEY, set).apply();
    }
}
