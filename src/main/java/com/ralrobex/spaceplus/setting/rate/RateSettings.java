/*
 * Keeps the rate prompt's state in the "rate_inf" preferences through SharedPrefsUtils. Each
 * getter calls loadRateValue with a key, a default and a type code, casts the returned Object back
 * to that type, and falls back to the same default on null. Each setter calls saveRateValue with
 * the matching code. Trigger counters are raised by a read followed by a write. resetAll clears
 * the sizes and counters but leaves the show, confirm and no-show flags and the last show time in
 * place.
 */
package com.ralrobex.spaceplus.setting.rate;

import android.text.TextUtils;

import com.ralrobex.spaceplus.util.LanguageUtils;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;

/**
 * Rate相关参数配置
 * 存储类型：1 字符串，2 long，3 boolean，4 int
 */
public class RateSettings {

	/**
	 * These are fixed counts returned by getRateMaxCount and getRateMinCount; they are never
	 * stored.
	 */
	public static final int RATE_COUNT_MAX = 6;
	public static final int RATE_COUNT_MIN = 4;

	private static final String SHARE_NAME = "rate_inf";

	/**
	 * 包含媒体类型的最大阈值
	 */
	private static final String RATE_MAX_SIZE_INCLUDE_MEDIA = "max_sz_include_mm";

	public static long getMaxSizeIncludeMedia(){
		// The default is cast to long so it is boxed as a Long, which matches type 2 and the Long
		// cast below. 800*1024*1024 = 838,860,800, which still fits in an int, so the int product
		// does not overflow before the cast.
		Object sizePrefs = loadRateValue(RATE_MAX_SIZE_INCLUDE_MEDIA,(long)(800*1024*1024),2);
		if(sizePrefs != null) {
			return (Long) sizePrefs;
		}else{
			return 800L*1024L*1024L;
		}
	}
	
	/**
	 * 不包含媒体类型的最大阈值
	 */
	private static final String RATE_MAX_SIZE_EXCLUDE_MEDIA = "max_sz_exclude_mm";

	public static long getMaxSizeExcludeMedia(){
		// 200*1024*1024 = 209,715,200, which also fits in an int before the cast to long.
		Object sizePrefs = loadRateValue(RATE_MAX_SIZE_EXCLUDE_MEDIA,(long)(200*1024*1024),2);
		if(sizePrefs != null) {
			return (Long) sizePrefs;
		}else{
			return 200L*1024L*1024L;
		}
	}


	/**
	 * 时间间隔控制
	 */
	private static final String RATE_TIME_GAP = "tm_gap";

	/**
	 * 获取时间间隔，默认一周：7*24*3600*1000=604800000
	 */
	public static long getTimeGap(){
		// The same default appears twice: as the load default and as the null fallback below.
		Object sizePrefs = loadRateValue(RATE_TIME_GAP,(long)604800000,2);
		if(sizePrefs != null) {
			return (Long) sizePrefs;
		}else{
			return 604800000L;
		}
	}

	/**
	 * 过滤语言
	 */
	private static final String RATE_LANGUAGE_FILTER = "filter_lan";

	public static boolean isLanguageFiltered(){
		Object sizePrefs = loadRateValue(RATE_LANGUAGE_FILTER, "", 1);
		if(sizePrefs != null){
			String filterStr = (String) sizePrefs;
			String language = LanguageUtils.getLanguage();
			//根据语言配置
			if(!TextUtils.isEmpty(filterStr) && filterStr.contains(language)){
				return true;
			}
		}

		return false;
	}

	public static int getRateMaxCount(){
		return RATE_COUNT_MAX;
	}

	public static int getRateMinCount(){
		return RATE_COUNT_MIN;
	}


	/**
	 * 首扫触发环节的key值
	 */
	private static final String RATE_FIRST_ENTRY = "first_trig";

	public static int getFirstTrigger(){
		// Type 4 with an int default of 0, so the value comes back as an Integer for the cast
		// below.
		Object sizePref = loadRateValue(RATE_FIRST_ENTRY,0,4);
		if(sizePref != null) {
			return (Integer) sizePref;
		}else{
			return 0;
		}
	}

	/**
	 * 首扫触发次数加一
	 */
	public static void incrementFirstTrigger(){
		// Reads the current count and writes count + 1, so 2 becomes 3. The read and the write are
		// separate preference calls.
		int count = getFirstTrigger();
		saveRateValue(RATE_FIRST_ENTRY,count+1, 4);
	}

	/**
	 * 重置首扫触发次数
	 */
	public static void resetFirstTrigger(){
		saveRateValue(RATE_FIRST_ENTRY,0, 4);
	}


	/**
	 * 清理触发环节的key值
	 */
	private static final String RATE_CLEAN_ENTRY = "junk_trig";

	public static int getJunkTrigger(){
		Object sizePref = loadRateValue(RATE_CLEAN_ENTRY,0,4);
		if(sizePref != null) {
			return (Integer) sizePref;
		}else{
			return 0;
		}
	}

	/**
	 * 清理触发次数加一
	 */
	public static void incrementJunkTrigger(){
		int count = getJunkTrigger();
		saveRateValue(RATE_CLEAN_ENTRY,count+1, 4);
	}

	/**
	 * 重置清理触发次数
	 */
	public static void resetJunkTrigger(){
		saveRateValue(RATE_CLEAN_ENTRY,0, 4);
	}


	/**
	 * 加速触发环节的key值
	 */
	private static final String RATE_BOOST_ENTRY = "boost_trig";

	public static int getBoostTrigger(){
		Object sizePref = loadRateValue(RATE_BOOST_ENTRY,0,4);
		if(sizePref != null) {
			return (Integer) sizePref;
		}else{
			return 0;
		}
	}

	/**
	 * 加速触发次数加一
	 */
	public static void incrementBoostTrigger(){
		int count = getBoostTrigger();
		saveRateValue(RATE_BOOST_ENTRY,count+1, 4);
	}

	/**
	 * 重置加速触发次数
	 */
	public static void resetBoostTrigger(){
		saveRateValue(RATE_BOOST_ENTRY,0, 4);
	}

	/**
	 * 记录 dialog 展示状态
	 */
	private static final String RATE_ENTRY_CLEAN_STATE = "dlg_sh_cln";


	/**
	 * 当前出现dialog展示的状态
	 */
	public static void setDialogShowClean(String isShow){
		// Stored as a string under type 1, unlike setDialogShowState, which stores a boolean under
		// type 3.
		saveRateValue(RATE_ENTRY_CLEAN_STATE,isShow,1);
	}

	public static String getDialogShowClean(){
		Object sizePref = loadRateValue(RATE_ENTRY_CLEAN_STATE,"",1);
		if(sizePref != null) {
			return (String) sizePref;
		}else{
			return "";
		}
	}


	/**
	 * 记录 dialog 展示状态
	 */
	private static final String RATE_STATE = "dlg_sh_st";


	/**
	 * 当前出现dialog展示的状态
	 */
	public static void setDialogShowState(boolean isShow){
		saveRateValue(RATE_STATE,isShow,3);
	}

	public static boolean getDialogShowState(){
		Object sizePref = loadRateValue(RATE_STATE,false,3);
		if(sizePref != null) {
			// The (boolean) cast unboxes the Boolean returned for type 3.
			return (boolean) sizePref;
		}else{
			return false;
		}
	}


	/**
	 * 清理的size大小
	 */
	private static final String RATE_SIZE_CLEAN = "sz_cln";


	public static String getSizeClean(){
		// Falls back to the string "0.0" when no value is stored.
		Object sizePref = loadRateValue(RATE_SIZE_CLEAN,"0.0",1);
		if(sizePref != null) {
			return (String) sizePref;
		}else{
			return "0.0";
		}
	}


	public static void setSizeClean(String size){
		saveRateValue(RATE_SIZE_CLEAN, size, 1);
	}


	/**
	 * 不含多媒体的size大小
	 */
	private static final String RATE_SIZE_EXCLUDE_MEDIA = "sz_exclude_mm";


	public static long getSizeExclude(){
		Object sizePref = loadRateValue(RATE_SIZE_EXCLUDE_MEDIA,(long)0,2);
		if(sizePref != null) {
			return (Long) sizePref;
		}else{
			return 0;
		}
	}

	/**
	 * 记录不含多媒体的size
	 */
	public static void setSizeExclude(long size){
		// Long.valueOf boxes the value so it matches type 2 and the Long cast in getSizeExclude.
		saveRateValue(RATE_SIZE_EXCLUDE_MEDIA,Long.valueOf(size),2);
	}



	/**
	 * 含有多媒体的size
	 */
	private static final String RATE_SIZE_MEDIA = "mm_sz";


	public static long getMediaSize(){
		Object sizePref = loadRateValue(RATE_SIZE_MEDIA,(long)0,2);
		if(sizePref != null) {
			return (Long) sizePref;
		}else{
			return 0;
		}
	}

	/**
	 * 记录含有多媒体的size
	 */
	public static void setMediaSize(long size){
		saveRateValue(RATE_SIZE_MEDIA,Long.valueOf(size),2);
	}



    /**
     * 第一次显示 Rate
     */
    public static final String RATE_FIRST_RATE_SHOW_DIALOG = "first_sh";
    public static boolean isFirstShown(){
        Object shown = loadRateValue(RATE_FIRST_RATE_SHOW_DIALOG,false,3);
        if(shown != null){
			return (boolean)shown;
		}else{
        	return false;
		}
    }

    public static void markFirstShown(){
        // Only this method writes the first-shown key, so no method in this class sets it back to
        // false.
        saveRateValue(RATE_FIRST_RATE_SHOW_DIALOG,true,3);
    }

    /**
     * 第二次显示 Rate
     */
    public static final String RATE_SECOND_RATE_SHOW_DIALOG = "second_sh";
    public static boolean isSecondShown(){
        Object shown = loadRateValue(RATE_SECOND_RATE_SHOW_DIALOG,false,3);
		if(shown != null){
			return (boolean)shown;
		}else{
			return false;
		}
    }

    public static void markSecondShown(){
        saveRateValue(RATE_SECOND_RATE_SHOW_DIALOG,true,3);
    }


    /**
     * 第一次确认 Rate
     */
    public static final String RATE_FIRST_RATE_CONFIRM = "first_cf";
    public static boolean isFirstConfirmed(){
        Object shown = loadRateValue(RATE_FIRST_RATE_CONFIRM,false,3);
		if(shown != null){
			return (boolean)shown;
		}else{
			return false;
		}
    }

    public static void markFirstConfirmed(){
        saveRateValue(RATE_FIRST_RATE_CONFIRM,true,3);
    }

    /**
     * 第二次确认 Rate
     */
    public static final String RATE_SECOND_RATE_CONFIRM = "second_cf";
    public static boolean isSecondConfirmed(){
        Object shown = loadRateValue(RATE_SECOND_RATE_CONFIRM,false,3);
		if(shown != null){
			return (boolean)shown;
		}else{
			return false;
		}
    }

    public static void markSecondConfirmed(){
        saveRateValue(RATE_SECOND_RATE_CONFIRM,true,3);
    }

    /**
     * 上次显示对话框的时间
     */
    private static final String RATE_LAST_SHOW_SUCCESS_TIME = "last_sh_tm";

    public static long getLastShowTime(){
        Object time = loadRateValue(RATE_LAST_SHOW_SUCCESS_TIME,(long)0,2);
		if(time != null){
			return (long)time;
		}else{
			return 0L;
		}
    }

    public static void setLastShowTime(long time){
        // The long is autoboxed to Long to match type 2, which getLastShowTime reads back.
        saveRateValue(RATE_LAST_SHOW_SUCCESS_TIME, time, 2);
    }

    /**
     * 用户选择了不再显示
     */
    public static final String RATE_NO_SHOW_CHOOSED = "sh_no";
    public static boolean isNoShow(){
        Object choosed = loadRateValue(RATE_NO_SHOW_CHOOSED,false,3);
		if(choosed != null){
			return (boolean)choosed;
		}else{
			return false;
		}
    }

    public static void markNoShow(){
        // Only this method writes the no-show key, and resetAll does not touch it, so the choice
        // persists.
        saveRateValue(RATE_NO_SHOW_CHOOSED, true, 3);
    }
    

    public static void resetAll(){
        // Writes an empty string, not the "0.0" that getSizeClean uses when no value is stored.
        setSizeClean("") ;
        setSizeExclude(0);
        setMediaSize(0);

        // Sets all three trigger counters back to 0.
        resetFirstTrigger();
        resetJunkTrigger();
        resetBoostTrigger();
    }

    private static void saveRateValue(String key , Object value,int type){
        // Writes to the fixed "rate_inf" file; the type code tells SharedPrefsUtils which kind of
        // value to store.
        SharedPrefsUtils.putPref(SHARE_NAME,key,value,type);
    }

    private static Object loadRateValue(String key, Object defaultValue,int type){
	// Returns whatever SharedPrefsUtils yields. Callers cast the result according to the type
	// code, so the key, default and type must agree.
	return 	SharedPrefsUtils.getPref(SHARE_NAME,key, defaultValue, type);
    }
}
