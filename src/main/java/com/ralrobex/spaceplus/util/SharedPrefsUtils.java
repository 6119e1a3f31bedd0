/*
 * Persists app settings in SharedPreferences. getPref and putPref work on any named file and pick
 * the typed getter or setter from an integer code. Most other accessors read and write one shared
 * file, "filemanager_junkfiles", through getJunkPrefs. The preview permission flag is stored
 * through PrefsUtils instead. The context comes from SpaceApplication (getContext or getInstance),
 * so the application object must exist before any call.
 */
package com.ralrobex.spaceplus.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.util.PrefsUtils;

public class SharedPrefsUtils {
	
	/**
	 * Nothing in this class sets this to true, so applyOrCommit logs the SDK level only if it is
	 * changed here.
	 */
	private static boolean debugEnabled = false;
	
    /***
     * 处理API9级别以上使用apply API
     * 
     * @param editor
     */
    @SuppressLint("NewApi")
	public static void applyOrCommit(SharedPreferences.Editor editor)
    {
        if(debugEnabled){
            Log.d("show", "SDK_INT  = "+Build.VERSION.SDK_INT); 
        }       
        // If API level 9 or higher use apply()
        if (Build.VERSION.SDK_INT >= 9) 
        {
            // apply() queues the disk write and returns at once. It exists only from API 9, hence
            // the version check and the NewApi suppression.
            editor.apply();
        } else // Otherwise use commit()
        {
            // commit() writes synchronously on the calling thread, and its boolean result is
            // dropped.
            editor.commit();
        }
    }

	private static final String KEY_PREVIEW_READ_SD_PERMISSION = "preview_read_sd_permission";
	
	/**
	 * The flag reads true until false has been saved with setPreviewReadSdPermission.
	 */
	public static boolean getPreviewReadSdPermission(){
		return PrefsUtils.loadPrefBoolean(SpaceApplication.getContext(),
				KEY_PREVIEW_READ_SD_PERMISSION, true);
	}
	
	public static void setPreviewReadSdPermission(boolean value){
		PrefsUtils.savePrefBoolean(SpaceApplication.getContext(),
				KEY_PREVIEW_READ_SD_PERMISSION, value);
	}

	// type: 1 = String, 2 = Long, 3 = Boolean, 4 = Integer
	public static Object getPref(String filename,String key, Object defValue, int type) {
		// The value stays null for an unknown type code or for any failure, so callers must handle
		// null as well as the default.
		Object value = null;
		Context ctx = SpaceApplication.getContext();
		try {
			SharedPreferences pref = ctx.getSharedPreferences(filename, Context.MODE_PRIVATE);
			switch (type) {
			case 1:
				// defValue must match the type code (String, Long, Boolean, Integer). A wrong
				// class throws ClassCastException, a null for types 2 to 4 throws on unboxing, and
				// a stored value of another type also throws. All of these are caught and yield
				// null.
				value = pref.getString(key, (String) defValue);
				break;
			case 2:
				value = pref.getLong(key, (Long) defValue);
				break;
			case 3:
				value = pref.getBoolean(key, (Boolean) defValue);
				break;
			case 4:
				value = pref.getInt(key, (Integer) defValue);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Errors are logged only in debug builds; release builds fail silently.
			if(DebugUtils.isDebug())
				NLog.e("SharedPreferenceUtil", e.toString());
		}

		return value;
	}

	/**
	 * value must match the type code as in getPref. A mismatch is caught and nothing is written,
	 * and an unknown code does nothing.
	 */
	public static void putPref(String filename,String key, Object value, int type) {
		Context ctx = SpaceApplication.getContext();
		try {
			SharedPreferences pref = ctx.getSharedPreferences(filename, Context.MODE_PRIVATE);
			switch (type) {
			case 1:
				// Each branch opens a fresh editor and applies it asynchronously, unlike the
				// junk-file setters below, which commit synchronously.
				pref.edit().putString(key, (String) value).apply();
				break;
			case 2:
				pref.edit().putLong(key, (Long) value).apply();
				break;
			case 3:
				pref.edit().putBoolean(key, (Boolean) value).apply();
				break;
			case 4:
				pref.edit().putInt(key, (Integer) value).apply();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			if(DebugUtils.isDebug())
				NLog.e("SharedPreferenceUtil", e.toString());
		}
	}
	
	/**
	 * This single backing file serves every junk, Default, Secondary, Tertiary, Quaternary and
	 * Fifth accessor, so those families share one key space. For example, putDefaultLong("k", 5)
	 * followed by getSecondaryLong("k", 0) returns 5.
	 */
	private static SharedPreferences getJunkPrefs(Context context){
		return context.getSharedPreferences("filemanager_junkfiles", Context.MODE_PRIVATE);
	}
	
	public static void putJunkBoolean(Context context,String key,boolean value){
		// commit() blocks the calling thread until the write reaches disk, and its result is
		// ignored.
		getJunkPrefs(context).edit().putBoolean(key, value).commit();
	}
	
	public static void putJunkString(Context context,String key,String value){
		getJunkPrefs(context).edit().putString(key, value).commit();
	}
	
	public static void putJunkInt(Context context,String key,int value){
		getJunkPrefs(context).edit().putInt(key, value).commit();
	}
	/**
	 * Returns defVal when the key is absent. A key stored with another type throws
	 * ClassCastException to the caller, since nothing here catches it.
	 */
	public static int getJunkInt(Context context,String key,int defVal){
		return getJunkPrefs(context).getInt(key, defVal);
	}
	
	/**
	 * Performs the same write as putJunkBoolean.
	 */
	public static void setJunkBoolean(Context context,String key,boolean value){
		getJunkPrefs(context).edit().putBoolean(key, value).commit();
	}
	public static boolean getJunkBoolean(Context context,String key,boolean defVal){
		return getJunkPrefs(context).getBoolean(key, defVal);
	}
	
	public static void putDefaultBoolean(String key, boolean value) {
		// Uses SpaceApplication.getInstance() as the context and writes to the same junk file as
		// the methods that take a Context.
		getJunkPrefs(SpaceApplication.getInstance()).edit().putBoolean(key, value).commit();
	}
	
	public static boolean getDefaultBoolean(String key,boolean defVal){
		return getJunkPrefs(SpaceApplication.getInstance()).getBoolean(key, defVal);
	}
	
	public static void putDefaultLong(String key, long value) {
		getJunkPrefs(SpaceApplication.getInstance()).edit().putLong(key, value).commit();
	}
	
	public static long getDefaultLong(String key,long defVal){
		return getJunkPrefs(SpaceApplication.getInstance()).getLong(key, defVal);
	}
	
	public static void putSecondaryBoolean(String key, boolean value) {
		getJunkPrefs(SpaceApplication.getInstance()).edit().putBoolean(key, value).commit();
	}
	
	public static boolean getSecondaryBoolean(String key,boolean defVal){
		return getJunkPrefs(SpaceApplication.getInstance()).getBoolean(key, defVal);
	}
	
	public static void putSecondaryLong(String key, long value) {
		getJunkPrefs(SpaceApplication.getInstance()).edit().putLong(key, value).commit();
	}
	
	public static long getSecondaryLong(String key,long defVal){
		return getJunkPrefs(SpaceApplication.getInstance()).getLong(key, defVal);
	}
	
	public static void putDefaultInt(String key, int value) {
		getJunkPrefs(SpaceApplication.getInstance()).edit().putInt(key, value).commit();
	}
	
	public static int getDefaultInt(String key,int defVal){
		return getJunkPrefs(SpaceApplication.getInstance()).getInt(key, defVal);
	}
	
	public static void putDefaultString(String key, String value) {
		getJunkPrefs(SpaceApplication.getInstance()).edit().putString(key, value).commit();
	}
	
	public static String getDefaultString(String key,String defVal){
		return getJunkPrefs(SpaceApplication.getInstance()).getString(key, defVal);
	}
	
	public static void putTertiaryLong(String key, long value) {
		getJunkPrefs(SpaceApplication.getInstance()).edit().putLong(key, value).commit();
	}
	
	public static long getTertiaryLong(String key,long defVal){
		return getJunkPrefs(SpaceApplication.getInstance()).getLong(key, defVal);
	}
	
	public static void putQuaternaryLong(String key, long value) {
		getJunkPrefs(SpaceApplication.getInstance()).edit().putLong(key, value).commit();
	}
	
	public static long getQuaternaryLong(String key,long defVal){
		return getJunkPrefs(SpaceApplication.getInstance()).getLong(key, defVal);
	}
	
	public static void setJunkScanInterval(int interval){
		getJunkPrefs(SpaceApplication.getInstance()).edit().putInt("filemanager_dialog_junk_interval", interval).commit();
	}
	
	/**
	 * Reads 0 when no interval was saved. The key is fixed here, unlike the accessors whose key
	 * the caller supplies.
	 */
	public static int getJunkScanInterval(){
		return getJunkPrefs(SpaceApplication.getInstance()).getInt("filemanager_dialog_junk_interval", 0);
	}
	
	public static void setAntivirusScanInterval(int interval){
		getJunkPrefs(SpaceApplication.getInstance()).edit().putInt("filemanager_dialog_antivirus_interval", interval).commit();
	}
	
	public static int getAntivirusScanInterval(){
		return getJunkPrefs(SpaceApplication.getInstance()).getInt("filemanager_dialog_antivirus_interval", 0);
	}
	
	public static void putTertiaryBoolean(String key, boolean value) {
		getJunkPrefs(SpaceApplication.getInstance()).edit().putBoolean(key, value).commit();
	}
	
	/**
	 * Equivalent to getDefaultBoolean(key, false).
	 */
	public static boolean getDefaultFlag(String key) {
		return getJunkPrefs(SpaceApplication.getInstance()).getBoolean(key, false);
	}
	/**
	 * The ad switch count and time sit under fixed keys in the same junk file, and both read 0
	 * when never set.
	 */
	public static void setAdSwitchCount(final int value){
		getJunkPrefs(SpaceApplication.getInstance()).edit().putInt("filemanager_ad_switch_num", value).commit();
	}
	
	public static int getAdSwitchCount(){
		return getJunkPrefs(SpaceApplication.getInstance()).getInt("filemanager_ad_switch_num", 0);
	}
	
	public static void setAdSwitchTime(final long value){
		getJunkPrefs(SpaceApplication.getInstance()).edit().putLong("filemanager_ad_switch_time", value).commit();
	}
	
	public static long getAdSwitchTime(){
		return getJunkPrefs(SpaceApplication.getInstance()).getLong("filemanager_ad_switch_time", 0L);
	}
	
	public static void putSecondaryInt(String key, int value) {
		getJunkPrefs(SpaceApplication.getInstance()).edit().putInt(key, value).commit();
	}
	
	public static int getSecondaryInt(String key,int defVal){
		return getJunkPrefs(SpaceApplication.getInstance()).getInt(key, defVal);
	}
	
	public static void putFifthLong(String key, long value) {
		getJunkPrefs(SpaceApplication.getInstance()).edit().putLong(key, value).commit();
	}
	
	public static long getFifthLong(String key,long defVal){
		return getJunkPrefs(SpaceApplication.getInstance()).getLong(key, defVal);
	}
	
	public static void putQuaternaryBoolean(String key, boolean value) {
		getJunkPrefs(SpaceApplication.getInstance()).edit().putBoolean(key, value).commit();
	}
	
	/**
	 * Reads the same entry as any other boolean accessor given this key, and returns default_ when
	 * the key is missing.
	 */
	public static boolean getQuaternaryBoolean(String key,boolean default_) {
		return getJunkPrefs(SpaceApplication.getInstance()).getBoolean(key, default_);
	}
	
	public static void putSecondaryString(String key, String value) {
		getJunkPrefs(SpaceApplication.getInstance()).edit().putString(key, value).commit();
	}
	
	public static String getSecondaryString(String key,String defaultValue){
		return getJunkPrefs(SpaceApplication.getInstance()).getString(key, defaultValue);
	}
	
}
