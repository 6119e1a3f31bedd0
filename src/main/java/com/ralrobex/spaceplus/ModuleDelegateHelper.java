/*
 * Static helpers that reach other app modules through ModuleDelegate, each naming a module by
 * string and a command by integer, with arguments in a Bundle or passed as context and extra
 * objects. The boost, app manager and quick notify bar calls only send commands;
 * getBoostEngineResult and getCleanerPath read a string from the result Bundle, and
 * isModuleAvailable relies only on whether a call throws. Gray states are parsed from the
 * GrayConfigStore JSON into a static map on first use and read from it afterwards, with two keys
 * defaulting to on when unset.
 */
package com.ralrobex.spaceplus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralrobex.spaceplus.base.config.GrayConfigStore;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ModuleDelegateHelper{
    
    public static void startBoost(){
        // Like the other boost and app manager commands without try, this passes no context and an
        // empty extra array, and does not catch what invoke throws.
        ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.boost", 0, null, null, new Object[]{});
    }
    public static void sendBoostProgress(String pkgName, int total, int current){
        Bundle bundle = new Bundle();
        bundle.putString("pkgName", pkgName);
        bundle.putInt("total", total);
        // The current value travels under the key "progress", not "current".
        bundle.putInt("progress", current);
        ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.boost", 1, bundle, null, new Object[]{});
    }
    public static void reportBoostAbnormal(boolean isAbnormal){
        Bundle bundle = new Bundle();
        bundle.putBoolean("abnormal", isAbnormal);
        ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.boost", 2, bundle, null, new Object[]{});
    }
    public static void notifyBoostEvent(Context context, String event){
        try {
            // Passes the context and the event string as invoke's extras; a DelegateException is
            // printed, not rethrown.
            ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.boost", 8, null, context, event);
        } catch (DelegateException e) {
            e.printStackTrace();
        }
    }
    public static void setAppMgrDelay(int delay){
        Bundle bundle = new Bundle();
        bundle.putInt("delay", delay);
        ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.appmgr", 9, bundle, null, new Object[]{});
    }
    public static void startAppMgr(Context context){
        ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.appmgr", 10, null, null, new Object[]{});
    }
    public static void stopAppMgr(){
        ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.appmgr", 11, null, null, new Object[]{});
    }

    public static void showQuickNotify(Context context){
        try {
            // Show and hide pass the context and catch DelegateException, while refreshQuickNotify
            // passes none and catches nothing.
            ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.quicknotifybar", 100, null, context);
        } catch (DelegateException e) {
            e.printStackTrace();
        }
    }

    public static void hideQuickNotify(Context context){
        try {
            ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.quicknotifybar", 101, null, context);
        } catch (DelegateException e) {
            e.printStackTrace();
        }
    }
    public static void refreshQuickNotify(){
        ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.quicknotifybar", 1, null, null, new Object[]{});
    }
    
    /**
     * Never returns null: a null result Bundle, a missing "result" key or a DelegateException all
     * yield "".
     */
    public static String getBoostEngineResult(){
        String res = "";
        try {
            Bundle bundle = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boostengine", 7, null);
            if(bundle != null){
                res = bundle.getString("result");
            }
        } catch (DelegateException e) {
            e.printStackTrace();
        }
        if(res == null){
            res = "";
        }
        return res;
    }
    
    public static String getCleanerPath(){
        String res="";
        try {
            // Any exception, including one from a null result Bundle, yields ""; a Bundle without
            // "path" returns null.
            res = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.cleaner", 104, null).getString("path");
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    
    /**
     * Once loaded, the cached map decides; a missing key gives false, except "commonBatterySaver"
     * and "abnormalApp", which default to true. Example: a cache of {"abnormalApp": false} returns
     * false for "abnormalApp", while an empty cache returns true for it and false for "x".
     */
    public static boolean isGrayEnabled(Context context, String key) {
        boolean enabled = false;
        if(grayStateCache != null) {
            Boolean value = grayStateCache.get(key);
            Log.w("getGrayState", "from cache" + key +" : " + value);
            if (value == null) {
                if("commonBatterySaver".equals(key)) {
                    return true;
                } else if("abnormalApp".equals(key)) {
                    return true;
                }
            }
            if (value != null)
                enabled = value;
        } else {
            // First call loads; if the config is empty the cache stays null and the next call
            // loads again.
            loadGrayStates(context);
            if (grayStateCache != null && !grayStateCache.isEmpty() && grayStateCache.get(key) != null) {
                enabled = grayStateCache.get(key);
            } else {
                if ("commonBatterySaver".equals(key)) {
                    return true;
                } else if("abnormalApp".equals(key)) {
                    return true;
                }
            }
        }
        return enabled;
    }
    

    /**
     * Only a non-empty config replaces the map: old entries are cleared first, and a parse error
     * leaves whatever was put before it, with the exception ignored.
     */
    public static void loadGrayStates(Context context) {
        try {
            String configJson = GrayConfigStore.getInstance(context).getConfigJson();
            if (!TextUtils.isEmpty(configJson)) {
                if (grayStateCache == null) {
                    grayStateCache = new HashMap<String, Boolean>();
                } else {
                    grayStateCache.clear();
                }

                JSONObject jsonObject = new JSONObject(configJson);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optBoolean gives false for values that are not booleans, such as 1, so those
                    // keys count as off, even the two that default to on.
                    boolean on = jsonObject.optBoolean(key);
                    grayStateCache.put(key, on);
                }
            }
        }catch (Exception e){
            
        }
    }
    
    /** Whether the module "com.ralrobex.spaceplus.module." + name is part of this program (answers its calls). */
    public static boolean isModuleAvailable(Context context, String name) {
        try {
            // The result of command 10000 is discarded; only a DelegateException means
            // unavailable, and other exceptions propagate.
            ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module." + name, 10000, null);
            return true;
        } catch (DelegateException e) {
            return false;
        }
    }

    /**
     * Shared static cache, null until a non-empty config has been loaded; isGrayEnabled treats
     * null as not yet loaded.
     */
    private static Map<String, Boolean> grayStateCache;

}
