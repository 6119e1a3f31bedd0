/*
 * Stores boost settings in the private SharedPreferences file "boost_pref" through a lazily
 * created singleton. Each accessor pairs a string key with a default, which is returned while the
 * key is unset, and calls the base class's typed getters and setters. The per-source scan and
 * clean times build their keys by appending the source number.
 */
package com.ralrobex.spaceplus.boost;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.base.config.AppStateManager;
import com.ralrobex.spaceplus.main.preference.BasePreferenceManager;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * 系列（现阶段为深度加速）共享参数
 */
public class BoostPreferences extends BasePreferenceManager {

    private SharedPreferences preferences;

    /**
     * Volatile, so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile BoostPreferences instance;

    public static BoostPreferences getInstance() {
        if (instance == null) {
            // Locks on AppStateManager.class rather than this class, so it shares that monitor
            // with any other code that locks on it.
            synchronized (AppStateManager.class) {
                if (instance == null) {
                    instance = new BoostPreferences();
                }
            }
        }
        return instance;
    }

    /**
     * Super Accelerate state. 超级加速悬浮球状态
     */

    public int getSuperAccelerateState(){
        // Returns 0 until a state has been stored.
        return getIntValue("super_accelerate_state",0);
    }

    public void setSuperAccelerateState(int state) {
        setIntValue("super_accelerate_state", state);
    }

    /**
     * Shares the key "auto_screen_boost_state" with isAutoScreenBoostEnabled, which defaults to
     * false.
     */
    public void setAutoScreenBoostState(boolean state) {
        setBooleanValue("auto_screen_boost_state", state);
    }
    public void setAutoScreenBoostToastState(boolean state) {
        setBooleanValue("auto_screen_boost_toast_state", state);
    }
    public boolean isAutoScreenBoostToastEnabled(){
        return getBooleanValue("auto_screen_boost_toast_state",false);
    }
    public boolean isAutoScreenBoostEnabled() {
        return getBooleanValue("auto_screen_boost_state", false);
    }

    /** Quick boost mode: the boost screen stops the checked apps as soon as the scan ends. */
    public boolean isQuickBoostMode() {
        return getBooleanValue("quick_boost_mode", false);
    }

    public boolean isAutoBoostSupported() {
        // Returns false unconditionally; it never reads "auto_boost_state".
        return false;
    }
    public void setAutoBoostState(boolean state) {
        setBooleanValue("auto_boost_state", state);
    }

    @Override
    public SharedPreferences getSharedPreference() {
        if (preferences == null) {
            preferences = BaseApplication.getContext().getSharedPreferences("boost_pref", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public void setHomeKeyTime(long time) {
        setLongValue("home_key", time);
    }

    public void resetHomeKeyTime() {
        // -1 matches the getter's default, so a reset reads the same as no Home press ever
        // recorded.
        setLongValue("home_key", -1);
    }

    public long getHomeKeyTime() {
        return getLongValue("home_key", -1);
    }

    /**
     * 最近一次手动扫描开始时间
     * @param source 深度加速来源
     */
    public long getLastScanTime(int source) {
        // The key is the prefix plus the source, for example source 2 gives
        // "boost_last_scan_time2"; it reads 0 until set.
        return getLongValue("boost_last_scan_time" + source, 0);
    }

    public void setLastScanTime(int source,long time) {
        setLongValue("boost_last_scan_time" + source, time);
    }
    /**
     * 最近一次深度加速清理开始时间
     *
     * @param source 深度加速来源
     */
    public long getLastCleanTime(int source) {
        // Kept separately for each source, like the scan time; 0 until a clean time is stored.
        return getLongValue("boost_last_clean_time" + source, 0);
    }

    public void setLastCleanTime(int source,long time) {
        setLongValue("boost_last_clean_time" + source, time);
    }
    /**
     * 垃圾清理屏幕点亮通知最近一次清理时间
     */
    public void setLastJunkCleanTimeForNotify(long time) {
        setLongValue("last_junk_clean_time_for_notify" , time);
    }

    /**
     * 垃圾清理屏幕点亮通知最近一次清理时间
     */
    public long getLastJunkCleanTimeForNotify() {
        // Reads 0 when no clean time was stored.
        return getLongValue("last_junk_clean_time_for_notify" , 0);
    }

    public boolean isSuperAccGuideShown(){
      return   getBooleanValue("super_acc_guide_showed" , false);
    }
    public void setSuperAccGuideShown(boolean isShowed){
         setBooleanValue("super_acc_guide_showed" , isShowed);
    }

    /**
     * Writes the same "running_app_count" key that getRunningAppCount reads.
     */
    public void setBoostProcessCount(int count){
        setIntValue("running_app_count", count);
    }
    public int getRunningAppCount(){
     return    getIntValue("running_app_count", 0);
    }
    /**
     * 最后一次清理大小
     */
    public long getBoostScreenOffCleanSize(){
        return getLongValue("boost_screen_off_clean_size", 0);
    }
    public void setBoostScreenOffCleanSize(long size){
        setLongValue("boost_screen_off_clean_size", size);
    }
    /**
     * 内存清理比例
     */
    public void setBoostScreenOffCleanRadio(String percent){
        // Stored as a string under its own key.
        setStringValue("boost_screen_off_clean_radio", percent);
    }
    /**
     * toast最后一次显示时间
     */
    public long getBoostScreenCleanToastLastTime(){
        // 0 until the toast has been shown and the time stored.
        return getLongValue("boost_screen_clean_toast_last_time", 0);
    }
    public void setBoostScreenCleanToastLastTime(long time){
        setLongValue("boost_screen_clean_toast_last_time", time);
    }

}
