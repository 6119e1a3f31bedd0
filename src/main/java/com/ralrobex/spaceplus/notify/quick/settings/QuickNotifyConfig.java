/*
 * Stores the quick-notification settings in a private SharedPreferences file and turns the stored
 * comma-separated list of selected shortcut ids into the QuickNotifyItem list for the settings
 * screen. A single lazily created instance holds the parsed id list, and the same list object is
 * passed to every item it builds. Selection changes go through updateCheckedItem, which edits that
 * list, writes it back as a joined string and asks QuickNotifyManager to reload. The item list is
 * built on demand by getItems, which falls back to a default id set when too few ids are stored.
 */
package com.ralrobex.spaceplus.notify.quick.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.quick.bean.QuickNotifyItem;
import com.ralrobex.spaceplus.notify.quick.util.QuickFeatureChecks;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.space.quicknotify.R;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class QuickNotifyConfig {
	/**
	 * getInstance uses double-checked locking, which relies on this field being volatile so that
	 * no thread sees a partly constructed instance.
	 */
	private static volatile QuickNotifyConfig sInstance;
	private SharedPreferences prefs;

	private List<QuickNotifyItem> items = new ArrayList<QuickNotifyItem>();
	/**
	 * Holds the parsed ids as strings in stored order; updateCheckedItem appends new ids at the
	 * end, so the saved string keeps the order in which ids were ticked.
	 */
	private LinkedList<String> checkedIds = new LinkedList<String>();
	/**
	 * Shared buffer for buildDefaultCheckValue and updateCheckedItem; each resets its length to
	 * zero before use.
	 */
	private StringBuilder idBuilder = new StringBuilder();

	private String excludedIds[] = {"2", "5", "8", "c"};

	public static QuickNotifyConfig getInstance() {
		if(sInstance == null) {
			synchronized(QuickNotifyConfig.class) {
				if(sInstance == null) {
					sInstance = new QuickNotifyConfig();
				}
			}
		}
		return sInstance;
	}

	public SharedPreferences getPrefs() {
		if(prefs == null) {
			prefs = SpaceApplication.getContext().getSharedPreferences(
					"space_quick_notify", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	/**
	 * 返回是否启用快捷通知栏
	 * @return 1启用，0不启用, -1未设置
	 */
	public int getQuickNotifyEnable() {

		boolean isQuickAlreadyShow = getInstance().isQuickAlreadyShow();
		int status= getPrefs().getInt("quicknotify_enable", -1);
		NLog.e("filemanagertest123", "getQuickNotifyEnable: --isQuickAlreadyShow : " +isQuickAlreadyShow + "--status : " + status);
		// A stored 1 is returned unchanged; when the bar is not reported as shown, any other
		// value, including the unset -1, becomes 0.
		if(!isQuickAlreadyShow && status!=1){
			return 0;
		}
		return status;
	}

	public void setQuickNotifyEnable(int pos) {
		SharedPreferences.Editor edt = getPrefs().edit();
		edt.putInt("quicknotify_enable", pos);
		SharedPrefsUtils.applyOrCommit(edt);
		// Any value is stored, but only 1 also sets is_notify_show_new to true; other values leave
		// that flag as it was.
		if(pos == 1) {
			setNotifyShowNew(true);
		}
	}

	public void setNotifyShowNew(boolean value) {
		SharedPreferences.Editor edt = getPrefs().edit();
		edt.putBoolean("is_notify_show_new", value);
		SharedPrefsUtils.applyOrCommit(edt);
	}

	public String getCheckItems() {
		// The default string is built on every call, because Java evaluates the argument eagerly,
		// but it is returned only when the key is absent and is not written back here.
		return getPrefs().getString("quicknotify_check", buildDefaultCheckValue());
	}

	public void setCheckItems(String items) {
		SharedPreferences.Editor edt = getPrefs().edit();
		edt.putString("quicknotify_check", items);
		SharedPrefsUtils.applyOrCommit(edt);
	}

	public boolean isQuickbarGuide() {
		// Reads true until setQuickbarGuide stores false.
		return getPrefs().getBoolean("quickbar_guide", true);
	}

	public void setQuickbarGuide(boolean flag) {
		SharedPreferences.Editor edt = getPrefs().edit();
		edt.putBoolean("quickbar_guide", flag);
		SharedPrefsUtils.applyOrCommit(edt);
	}

	public List<QuickNotifyItem> getItems() {
		// The cached list is rebuilt only while empty; a build always adds at least five items, so
		// later calls return the same list.
		if(items.size() == 0) {
			rebuildItems();

			// If fewer than 5 ids are stored (the screen's minimum; 100 and 124 are stored cells
			// without a grid item), the saved selection is overwritten with the defaults, the list is
			// rebuilt and the notification reloaded.
			if(checkedIds.size() < 5) {
				// For example, a stored "112,101" splits into 2 ids, so it is replaced by the
				// six-id default string.
				String items = buildDefaultCheckValue();
				setCheckItems(items);
				rebuildItems();
				QuickNotifyManager.getInstance().reload();
			}
		}
		return items;
	}

	private void rebuildItems() {
		items.clear();

	    // 根据设置重新初始化已选择的配置项目列表
	    String checkItems = getCheckItems();
	    // Splitting keeps duplicates and ids with no matching item; an empty stored string yields
	    // a single empty id.
	    String[] ids = checkItems.split(",");

	    // The list is cleared and refilled rather than replaced, so it stays the same object held
	    // by items built earlier.
	    checkedIds.clear();
	    for(String value:ids) {
	    	checkedIds.add(value);
	    }

		// Items are added in a fixed display order; those guarded by a device feature check or an
		// SDK level are omitted when unsupported, so positions differ between devices.
		items.add(new QuickNotifyItem(112,
				R.string.qnb_clean_up, checkedIds,
				R.drawable.qnb_junk_check_on, R.drawable.qnb_junk_check_off));

		items.add(new QuickNotifyItem(101,
				R.string.qnb_boost, checkedIds,
				R.drawable.qnb_boost_check_on, R.drawable.qnb_boost_check_off));

		items.add(new QuickNotifyItem(106,
				R.string.qnb_wifi, checkedIds,
				R.drawable.qnb_wifi_check_on, R.drawable.qnb_wifi_check_off));

		if(QuickFeatureChecks.hasFlashlight()) {
			items.add(new QuickNotifyItem(103,
					R.string.qnb_flashlight, checkedIds,
					R.drawable.qnb_flashlight_check_on, R.drawable.qnb_flashlight_check_off));
		}

		// Screenshot needs API 21 or later; Bluetooth below needs API 18 or later.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			items.add(new QuickNotifyItem(115,
					R.string.qnb_screenshot, checkedIds,
					R.drawable.qnb_screenshot_check_on, R.drawable.qnb_screenshot_check_off));
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			items.add(new QuickNotifyItem(122,
					R.string.qnb_bluetooth, checkedIds,
					R.drawable.qnb_bluetooth_check_on, R.drawable.qnb_bluetooth_check_off));
		}

		if(QuickFeatureChecks.hasCamera()) {
			items.add(new QuickNotifyItem(108,
					R.string.qnb_camera, checkedIds,
					R.drawable.qnb_camera_check_on, R.drawable.qnb_camera_check_off));
		}

		items.add(new QuickNotifyItem(117,
				R.string.qnb_clock, checkedIds,
				R.drawable.qnb_clock_check_on, R.drawable.qnb_clock_check_off));
		if(QuickFeatureChecks.hasCalendar()) {
			items.add(new QuickNotifyItem(118,
					R.string.qnb_calendars, checkedIds,
					R.drawable.qnb_calendar_check_on, R.drawable.qnb_calendar_check_off));
		}

		if(QuickFeatureChecks.supportsMobileData()) {
			items.add(new QuickNotifyItem(107,
					R.string.qnb_mobiledata, checkedIds,
					R.drawable.qnb_gprs_check_on, R.drawable.qnb_gprs_check_off));
		}

		if(QuickFeatureChecks.hasFileManager()) {
			items.add(new QuickNotifyItem(120,
					R.string.qnb_file_manager, checkedIds,
					R.drawable.qnb_filemgr_check_on, R.drawable.qnb_filemgr_check_off));
		}

		items.add(new QuickNotifyItem(121,
				R.string.qnb_browser, checkedIds,
				R.drawable.qnb_browser_check_on, R.drawable.qnb_browser_check_off));

		if(QuickFeatureChecks.hasAlbums()) {
			items.add(new QuickNotifyItem(116,
					R.string.qnb_albums, checkedIds,
					R.drawable.qnb_albums_check_on, R.drawable.qnb_albums_check_off));
		}
	}

	/**
	 * Produces "100,112,101,124,103,108", with no trailing comma.
	 */
	private String buildDefaultCheckValue() {
		idBuilder.setLength(0);
		idBuilder.append(100).append(",");
		idBuilder.append(112).append(",");
		idBuilder.append(101).append(",");
		idBuilder.append(124).append(",");
		idBuilder.append(103).append(",");
		idBuilder.append(108);
		return idBuilder.toString();
	}

	/**
	 * 根据选择的项目更新SharedPreferences中的数据
	 * @param checked 是否被选择
	 * @param type 项目类型id
	 */
	public void updateCheckedItem(boolean checked, int type) {
		// Adding an id that is already present, or removing one that is absent, returns early, so
		// unchanged selections cause no write and no reload.
		if(checked) {
			if(checkedIds.contains(String.valueOf(type))) {
				return;
			}
			checkedIds.add(String.valueOf(type));
		} else {
			if(!checkedIds.contains(String.valueOf(type))) {
				return;
			}
			// LinkedList.remove(Object) drops only the first equal string, so a duplicated id read
			// from storage leaves one copy behind.
			checkedIds.remove(String.valueOf(type));
		}
		// Every id is joined with a trailing comma, e.g. [112, 101, 103] gives "112,101,103,", and
		// the last character is cut off before saving.
		idBuilder.setLength(0);
		for(String idvalue : checkedIds) {
			idBuilder.append(idvalue).append(",");
		}
		String ids = idBuilder.toString();
		// When the list has become empty, nothing is saved or reloaded, so the previously stored
		// string remains.
		if(!TextUtils.isEmpty(ids)) {
			setCheckItems(idBuilder.substring(0, ids.length() - 1));

			// 通知显示的快捷方式发生了变化
			QuickNotifyManager.getInstance().reload();
		}
	}

	/**
	 * 返回是否显示快捷通知栏
	 * @return 始终为 true
	 */
	public boolean isQuickAlreadyShow() {
		if(!DebugUtils.isDebug()) {
			try {
				String androidid = Settings.Secure.getString(SpaceApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				NLog.e("filemanagertest123", "isShowNotifyBar: androidid :" + androidid);
				if (!TextUtils.isEmpty(androidid)) {
					androidid = androidid.substring(androidid.length() - 1, androidid.length());
					String[] result = excludedIds;
					Arrays.asList(result).contains(androidid);
				}
			} catch (Exception e) {
				if (DebugUtils.isDebug()) {
					NLog.printStackTrace(e);
				}
			}
		}
		return true;
	}

	/**
	 * 判断是否是必选快捷方式中的一个
	 * @param type 快捷方式类型
	 */
	public boolean isEssentialItem(int type) {
        // Only 112 and 101 count as required; both are in the default selection, and rebuildItems
        // adds them unconditionally.
        return (type == 112)
				|| (type == 101);
	}

	/**
	 * 返回已选择的快捷方式数量
	 */
	public int getCheckedCount() {
		// getItems runs first so that a too-short selection is replaced by the default before
		// counting. The count covers the stored ids, including 100 and 124, which have no grid
		// item; the default gives 6.
		getItems();
	    return getCheckItems().split(",").length;
	}

}
