package com.ralrobex.spaceplus.boost.cache;

import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The processes the user keeps out of cleaning, per list type (1: boost and memory cache),
 * stored as package name to app name.
 */
public class ProcessCache {
    private static final ProcessCache INSTANCE = new ProcessCache();

    public static ProcessCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(int type) {
        return SpaceApplication.getContext().getSharedPreferences("process_whitelist_" + type, 0);
    }

    public void addIgnored(int type, ProcessModel process) {
        prefs(type).edit().putString(process.getPackageName(), process.getName()).commit();
    }

    public List<ProcessModel> getWhiteList(int type) {
        List<ProcessModel> list = new ArrayList<ProcessModel>();
        for (Map.Entry<String, ?> entry : prefs(type).getAll().entrySet()) {
            ProcessModel model = new ProcessModel();
            model.setPackageName(entry.getKey());
            model.setName(String.valueOf(entry.getValue()));
            list.add(model);
        }
        return list;
    }

    /** True when the package was on the list and is now removed. */
    public boolean removeWhiteList(int type, String packageName) {
        return prefs(type).contains(packageName) && prefs(type).edit().remove(packageName).commit();
    }
}
