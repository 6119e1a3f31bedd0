/*
 * Stores the boost whitelist in a private SharedPreferences file, one entry per scan type and
 * package, under the key "type:package" with the app's label as value. A package counts as ignored
 * exactly when its key exists. The list for a type is rebuilt from the keys with that type's
 * prefix.
 */
package com.ralrobex.spaceplus.boost.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.util.ProcessPolicy;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The boost whitelist: apps the user chose to ignore, per scan type, kept in preferences as
 * "type:package" to the app's name.
 */
public class ProcessCache {
    private static final ProcessCache INSTANCE = new ProcessCache();

    public static ProcessCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("boost_whitelist", Context.MODE_PRIVATE);
    }

    public int getState(int type, String packageName) {
        return prefs().contains(type + ":" + packageName) ? ProcessPolicy.STATE_IGNORED : ProcessPolicy.STATE_NORMAL;
    }

    public void addIgnored(int type, ProcessModel process) {
        String name = process.getName();
        // Falls back to the package name when the model has no label, so the stored value is never
        // null.
        prefs().edit().putString(type + ":" + process.getPackageName(), name == null ? process.getPackageName() : name).apply();
    }

    public List<ProcessModel> getWhiteList(int type) {
        List<ProcessModel> list = new ArrayList<ProcessModel>();
        String prefix = type + ":";
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            // The colon ends the prefix, so type 1 ("1:") does not pick up entries of type 11
            // ("11:...").
            if (entry.getKey().startsWith(prefix)) {
                ProcessModel model = new ProcessModel();
                model.type = type;
                model.setPackageName(entry.getKey().substring(prefix.length()));
                model.setName(String.valueOf(entry.getValue()));
                list.add(model);
            }
        }
        return list;
    }

    public boolean removeWhiteList(int type, String packageName) {
        // Returns false without writing when no entry exists, which lets callers know whether
        // anything changed.
        if (getState(type, packageName) != ProcessPolicy.STATE_IGNORED) {
            return false;
        }
        prefs().edit().remove(type + ":" + packageName).apply();
        return true;
    }
}
