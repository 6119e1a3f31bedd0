/*
 * Keeps the app's persistent shortcut notification in step with the loaded item list. start, stop,
 * restart and reload all end in startNotification. When the manager is started, startNotification
 * schedules the refresh task and calls updateNotifications. That posts tagged notification 30 with
 * the first six items and, when there are seven or more, notification 31 with the rest. Each
 * notification binds its items to fixed slots of one RemoteViews layout. In the first row, some
 * item types get a highlight dot, decided by checks over stored scores, timestamps and counters.
 * The fields started, notificationShown and overflowShown carry the requested and posted state
 * from one call to the next.
 */
package com.ralrobex.spaceplus.notify.quick.settings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.quick.QuickNotifyBarActivity;
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportHelper;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.view.antivirus.AntivirusCounter;
import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.notify.quick.task.NotifyRefreshTask;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.space.quicknotify.R;
import com.ralsadex.framework.log.NLog;

import java.util.List;

/**
 * 
 * 快速指令通知栏管理类
 */
public class QuickNotifyManager {
	public static final String TAG = QuickNotifyManager.class.getSimpleName();
	//通知栏是否已显示
	private boolean notificationShown = false;
	
	//第二行通知是否已显示
	private boolean overflowShown = false;

    /**
     * True while the notification should be shown. It is set in the constructor from the notify
     * bar setting, set by start and cleared by stop.
     */
    private boolean started = false;
	
	private NotificationManager notificationManager;
	
	/**
	 * May be null when loading failed; getItems retries the load, and reload replaces the list.
	 */
	private List<QuickItem> items;
	
	/**
	 * Created lazily by registerListeners and dropped again by unregisterListeners, which
	 * cancelAll calls.
	 */
	private QuickItem.ItemListener itemListener;
	
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile QuickNotifyManager instance = null;

	/**
	 * 单例模式初始化notifyBar快捷指令项布局， 取到notificationManager
	 * @return
	 */
	public static QuickNotifyManager getInstance() {
		if (instance == null) {
			synchronized (QuickNotifyManager.class) {
				// The second null check inside the lock keeps two threads that both passed the
				// first check from each building a manager.
				if(instance == null) {
					instance = new QuickNotifyManager();
				}
			}
		}
		return instance;
	}

	private QuickNotifyManager(){
		final Context context = SpaceApplication.getContext();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
//		获取快捷指令项的list
		items = QuickItemLoader.loadItems();
		// On unless switched off: a never-set value (fresh install) counts as on and is saved as 1.
		started = QuickNotifyBarActivity.isNotifyBarOpen();
	}

    public void start(Context context) {
    	// started must be set before restart so that startNotification takes the posting branch.
    	// stop clears the flag and cancels directly, so it skips reportHidden.
    	started = true;
        restart(context);
    }

    public void stop() {
    	started = false;
        cancelAll();
    }
	
	/**
	 * Returns false and cancels everything when there are no items. Seven or more items post
	 * notifications 30 and 31; one to six post 30 and cancel 31.
	 */
	private boolean updateNotifications(Context context){
		boolean success = true;
		
		// Loads the items again if an earlier load left the list null.
		this.getItems();
		// Runs on every update. addListener skips a listener that is already registered, so
		// repeated updates do not stack duplicates.
		registerListeners();
		
		try {
//			判断了需要展示的list为空就取消所有的通知
			if (items == null || items.size() == 0) {
				// Besides cancelling both notifications, cancelAll unregisters the listener just
				// registered.
				cancelAll();
				return false;
			}
//			list长度大于6显示两个通知栏，等于6显示一个
			if (items.size() > 6) {
				/*
				 * 预先判断 如果第二行没有展示，说明之前最多显示6个快指。现在大于6 需要先取消 保证显示的是在前面的
				 */
				if(overflowShown == false){
					cancelAll();
					overflowShown = true;
				}
				// Only items at index 6 and beyond go to notification 31; the first six always go
				// to 30.
				showSecondRow(context);
				showFirstRow(context);
				
			} else {
				showFirstRow(context);
				// With one to six items, notification 31 is removed and overflowShown is cleared,
				// so growing past six again triggers the cancel-and-repost above.
				cancelSecondRow();
				overflowShown = false;
			}
		} catch (Exception e) {
			// Any failure returns false, and startNotification stores that result in
			// notificationShown.
			success = false;
		} catch (Throwable e) {
			success = false;
		}
		return success;
	}
	
	/**
	 * 展示前6个
	 * @param context
	 */
	private void showFirstRow(Context context) {
		// Takes a view of up to six items; with four items that is indices 0 to 3. Passing true
		// makes bindRows run the highlight checks.
		Notification notification = buildNotification(context, items.subList(0, Math.min(6, items.size())), true);
		try {
			// The fixed far-future when values stay the same on every repost; the first row's
			// value is 11 greater than the second row's.
			notification.when = Long.MAX_VALUE - 89;
			// cancelAll and cancelSecondRow cancel using the same tag and ids 30 and 31, so all of
			// these must change together.
			notificationManager.notify("permanent_notification_tag", 30, notification);
			if (DebugUtils.isDebug())
				NLog.d(TAG, "showFirstRowNotification");
		} catch (Exception e) {
			if (DebugUtils.isDebug())
				NLog.printStackTrace(e);
		} catch (Throwable e) {
			if (DebugUtils.isDebug())
				NLog.printStackTrace(e);
		}

	}
	
	/**
	 * 展示6个以后的 可以在选择的项目为6~12时使用
	 * @param context
	 */
	private void showSecondRow(Context context) {
		// Only called when there are more than six items, so the start index is valid. With nine
		// items this holds indices 6 to 8. bindRows fills at most six slots, so with 14 items the
		// last two get no slot.
		List<QuickItem> subList = items.subList(6, items.size());
		int endIndex = items.size() <= 12 ? items.size() : 12;
		items.subList(6, endIndex);
		
		Notification notification = buildNotification(context, subList, false);
		notification.when = Long.MAX_VALUE - 100;
//		第二行用透明icon占位
		notification.icon = R.drawable.qnb_small_icon_transparent;

		try {
			notificationManager.notify("permanent_notification_tag", 31, notification);
			if (DebugUtils.isDebug())
				NLog.d(TAG, "showSecondRowNotification");
		} catch (Exception e) {
			if (DebugUtils.isDebug())
				NLog.printStackTrace(e);
		} catch (Throwable e) {
			if (DebugUtils.isDebug())
				NLog.printStackTrace(e);
		}

	}
	
	public synchronized void restart(Context context) {
		// Passing true also reschedules the refresh task before redrawing.
		startNotification(context, true);
	}
	
	/**
	 * 开启时显示通知栏，否则取消已显示的通知栏
	 */
	public synchronized void startNotification(Context context, boolean resetAlarm) {
		if(started) {
			try {
				if (DebugUtils.isDebug())
					NLog.d(TAG, "startNotification ");
				// When resetAlarm is false, the notifications are only redrawn and the refresh
				// task is left as it is.
				if (resetAlarm) {
					if (DebugUtils.isDebug())
						NLog.d(TAG, "resetAlarm 打开设置开关调用");
					//使用NotifyRefreshTask类开启定时器
					NotifyRefreshTask.schedule(context.getApplicationContext());
				}
				// reportShown runs after the update even when updateNotifications returned false.
				notificationShown = updateNotifications(context.getApplicationContext());
				DataReportHelper.reportShown();
			} catch (Exception e) {
				if (DebugUtils.isDebug())
					NLog.printStackTrace(e);
			} catch (Throwable e) {
				if (DebugUtils.isDebug())
					NLog.printStackTrace(e);
			}
		}else{
			// Cancels only if a notification was recorded as shown, but reportHidden runs on every
			// call made while stopped.
			if(notificationShown){
				notificationShown = false;
				if (DebugUtils.isDebug())
					NLog.d(TAG, "canceAlllNotification 3");
				cancelAll();
			}
			DataReportHelper.reportHidden();
		}
	}

	/**
	 * 重新加载快捷项并刷新通知栏
	 */
	public synchronized void reload() {
        // Rereads the item ids from the config, so a changed selection takes effect on the
        // following redraw.
        items = QuickItemLoader.loadItems();
		restart(SpaceApplication.getContext());
	}

	public synchronized void cancelAll() {
		if(notificationManager != null){
			try {
				if (DebugUtils.isDebug())
					NLog.e(TAG,"canceAlllNotification");
				
				// Cancels both rows by tag and id, then detaches the listener from the current
				// items.
				notificationManager.cancel("permanent_notification_tag", 31);
				notificationManager.cancel("permanent_notification_tag", 30);
				
				unregisterListeners();
			} catch (Exception e) {
				if (DebugUtils.isDebug())
					NLog.printStackTrace(e);
			}
			
		}
		
	}

	public synchronized void cancelSecondRow() {
		if (notificationManager != null) {
			try {
				if (DebugUtils.isDebug())
					NLog.e(TAG, "cancelSecondRowNotification");
				// Failures here are swallowed without logging.
				notificationManager.cancel("permanent_notification_tag", 31);
			} catch (Exception e) {
			}
		}

	}

	private Notification buildNotification(Context context, List<QuickItem> items,boolean firstRow) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		Intent intent = new Intent();
		// The same empty intent serves as both the content and delete intent. FLAG_CANCEL_CURRENT
		// replaces any earlier pending intent with request code 0.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// Both rows use the same layout; only the bound items and the firstRow flag differ.
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.qnb_view_white_layout2);
		builder.setContent(rv).setSmallIcon(R.drawable.main_notify_small_icon);
		builder.setPriority(Notification.PRIORITY_MAX);
		builder.setContentIntent(contentIntent);
		builder.setDeleteIntent(contentIntent);
		Notification notification = builder.build();
		// Assigning flags replaces whatever the builder set, leaving the notification ongoing and
		// not removable by clear-all.
		notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		bindRows(context, rv, items,firstRow);
		return notification;
	}

	//加速分数70以上且距上次加速超过2小时，一天不超过2次
	private boolean checkBoost() {
		long currentTimeMillis = System.currentTimeMillis();
		int boostScore = QuickNotifyLauncher.getBoostResult();
		long boostTime = QuickNotifyLauncher.getBoostResultLong();
		Log.d(TAG, "jordan123 checkBoost: " + boostScore + " --time : "  +(currentTimeMillis-boostTime) );
		// Needs a score of at least 70 and at least 7,200,000 ms since the last boost. A score of
		// 80 with the last boost three hours ago passes this gate; a score of 69, or a boost one
		// hour ago, returns false.
		if (boostScore < 70 || (currentTimeMillis-boostTime)<2*60*60*1000){//70分以上,时间大于2个小时
			return false;
		}

		String times  = QuickItemLoader.getBoostTime();

		try {
			// No saved record, or one without a comma, means no daily limit has been hit.
			if(TextUtils.isEmpty(times)||!times.contains(",")) {
				return true;
			}
			String[] timesArr = times.split(",");
			long savetime = Long.valueOf(timesArr[0]);
			int num = Integer.parseInt(timesArr[1]);
			long daystart = CloudControlManager.getTodayStart();
			long dayend = CloudControlManager.getTodayEnd();
			// && binds tighter than ||. A saved time outside today's bounds allows the highlight,
			// since its count belongs to another day. A time inside today allows it only while the
			// count is below 2. "t,1" with t today gives true, "t,2" gives false, and a t exactly
			// equal to daystart or dayend also gives false.
			if(savetime < daystart || savetime > dayend || savetime < dayend && savetime > daystart && num < 2){
				return true;
			}else{
				return false;
			}
		}catch (Exception e){
			// A malformed value ends here and returns false. For example, "123," splits into a
			// single element, so reading timesArr[1] throws.
			e.printStackTrace();
		}

		return false;
	}

	//超过300M 或则 自上次清理动能点击两小时后
	private boolean checkJunk() {
		long nowTime = System.currentTimeMillis();
		long junkSize = QuickNotifyLauncher.getJunkSize();
		long lastCleanTime = SharedPrefsUtils.getSecondaryLong( "filemanager_junkfiles_clicktime", -1);
		Boolean isInstallApk = SharedPrefsUtils.getSecondaryBoolean(
				"filemanager_app_uninstalled", false);
		Log.d(TAG, "jordan123 checkJunkClean: " + junkSize + " ---time : "  +(nowTime-lastCleanTime) + "--- Uninstallapp : " +isInstallApk);
		// 300 * 1024 * 1024 is 314,572,800 bytes. Any one condition is enough: enough junk, two
		// hours since the last click, or the stored flag being set. A never-stored click time
		// defaults to -1, so the elapsed time is huge and the result is true.
		return junkSize >= 300 * 1024 * 1024
				|| (nowTime - lastCleanTime) >= 2 * 60 * 60 * 1000||(isInstallApk);
	}

	//有病毒，或距上次查杀超过设定的小时数
	private boolean checkAntivirus() {
		long nowTime = System.currentTimeMillis();
		int virusCount = AntivirusCounter.getVirusCount();
		long lastCleanTime = SharedPrefsUtils.getDefaultLong("filemanager_antivirus_clicktime", -1);
		int loopTime = SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_antivirus_redpoint_time", 24);
		// loopTime is in hours, default 24, giving 86,400,000 ms; the 1000L literal makes this
		// long arithmetic, so large hour values do not overflow int.
		long loopTimeBy24 = 60 * 60 * 1000L * loopTime;
		Boolean isInstallAPK = SharedPrefsUtils.getDefaultBoolean("filemanager_antivirus_installed", false);
		Log.d(TAG, "checkAntivirus: antivirusNum  : " + virusCount + "---time :" + (nowTime - lastCleanTime) + "---lastCleanTime :" + lastCleanTime + "---installapp : " +isInstallAPK);
		// With a virus count above zero, an elapsed period of at least loopTime hours, or the
		// stored flag set, the dot is shown. A never-stored click time of -1 makes the elapsed
		// time huge.
		return virusCount > 0 || (nowTime - lastCleanTime) >= loopTimeBy24 ||(isInstallAPK);
	}

	//五个设置标记全部为真时显示
	private boolean checkSettingsItem() {
		//闪光灯
		boolean noticeFlag = (boolean)SharedPrefsUtils.getPref("notify_tool_bar",
				"notify_flashlight_is_first", true, 3);

		//蓝牙
		noticeFlag = noticeFlag && (boolean) SharedPrefsUtils.getPref("notify_tool_bar",
				"notify_bluetooth_is_first", true, 3);

		//移动数据
		noticeFlag = noticeFlag && (boolean)SharedPrefsUtils.getPref("notify_tool_bar",
				"notify_gprsdata_is_first", true, 3);

		//截屏
		noticeFlag = noticeFlag && (boolean)SharedPrefsUtils.getPref("notify_tool_bar",
				"notify_screenshot_is_first", true, 3);

		//设置红点
		noticeFlag = noticeFlag && (boolean)SharedPrefsUtils.getPref("notify_tool_bar",
				"hot_point_is_click", true, 3);

		// Each flag defaults to true, so with nothing stored the dot shows. Any single false hides
		// it, and && stops reading the remaining preferences at the first false.
		return noticeFlag;
	}

	//CPU分数50以上且距上次超过2小时，一天不超过2次
	private boolean checkCpuBoost() {
		long nowTime = System.currentTimeMillis();
		long cpuTaks = QuickNotifyLauncher.getCpuResult();
		long cpuTaksTime = QuickNotifyLauncher.getCpuResultLong();
		// Same gate as checkBoost but with a threshold of 50: a CPU score of 50 or more and at
		// least two hours since the last CPU result. The daily count below is checked the same
		// way.
		if (cpuTaks < 50 || (nowTime - cpuTaksTime) < 2 * 60 * 60 * 1000) {
			return false;
		}

		String times  = QuickItemLoader.getCpuTimes();

		try {
			if(TextUtils.isEmpty(times)|| !times.contains(",")) {
				return true;
			}
			String[] timesArr = times.split(",");
			long savetime = Long.valueOf(timesArr[0]);
			int num = Integer.parseInt(timesArr[1]);
			long daystart = CloudControlManager.getTodayStart();
			long dayend = CloudControlManager.getTodayEnd();
			if(savetime < daystart || savetime > dayend || savetime < dayend && savetime > daystart && num < 2){
				return true;
			}else{
				return false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}
	/**
	 * firstFour is true only for the first row; for the second row, enabled keeps whatever value
	 * it already had.
	 */
	private void bindRows(Context context, RemoteViews rv, List<QuickItem> items,boolean firstFour) {
		int[] rowIds;
		int i;
//		绑定各条目，之后将未使用的位置隐藏
		for (i = 0; i < items.size(); i++) {
			// Only slots 0 to 5 exist, so items past index 5 are skipped.
			rowIds = getRowIds(i);
			if (rowIds == null) {
				continue;
			}
			QuickItem item = items.get(i);

			if (firstFour) {
				switch (item.getType()) {
					case 105:// 设置
						item.enabled = checkSettingsItem();
						rv.setViewVisibility(R.id.notify_setting_icon, item.enabled ? View.VISIBLE : View.GONE);
						break;
					case 102:// CPU
						item.enabled = checkCpuBoost();
						// Types 102 and 101 both drive notify_boost_icon, so when both are in the
						// row, the one later in the list decides whether it is visible.
						rv.setViewVisibility(R.id.notify_boost_icon, item.enabled ? View.VISIBLE : View.GONE);
						break;
					case 101:// 加速
						item.enabled = checkBoost();
						rv.setViewVisibility(R.id.notify_boost_icon, item.enabled ? View.VISIBLE : View.GONE);
						Log.e(TAG, "setRowRemoteViewsIconAndText: TYPE_BOOST "+ item.enabled);

						// Reports the event only when the highlight turns on after being off. The
						// stored flag is then set to the current state, so a highlight that stays
						// on is reported once.
						if (item.enabled && !SharedPrefsUtils.getJunkBoolean(SpaceApplication.getContext(), "filemanager_qnb_boost_greenpoint", false)) {
							EventKeys.reportEventWithApp(EventKeys.toolbarHighlightBoostNum, SpaceApplication.getInstance());
							AnalyticsTracker.getInstance().sendEventWithValue("12", null);
						}
						SharedPrefsUtils.setJunkBoolean(SpaceApplication.getContext(), "filemanager_qnb_boost_greenpoint", item.enabled);
						break;
					case 112:// 垃圾清理
						item.enabled = checkJunk();
						rv.setViewVisibility(R.id.notify_item_icon, item.enabled ? View.VISIBLE : View.GONE);
						Log.e(TAG, "setRowRemoteViewsIconAndText:  TYPE_JUNK "+ item.enabled);

						if (item.enabled && !SharedPrefsUtils.getJunkBoolean(SpaceApplication.getContext(), "filemanager_qnb_junk_greenpoint", false)) {
							EventKeys.reportEventWithApp(EventKeys.toolbarHighlightJunkfileNum, SpaceApplication.getInstance());
							AnalyticsTracker.getInstance().sendEventWithValue("11", null);
						}
						SharedPrefsUtils.setJunkBoolean(SpaceApplication.getContext(), "filemanager_qnb_junk_greenpoint", item.enabled);

						break;
					case 124:// 杀毒
						item.enabled = checkAntivirus();
						rv.setViewVisibility(R.id.notify_antivirus_icon, item.enabled? View.VISIBLE : View.GONE);

						if (item.enabled && !SharedPrefsUtils.getJunkBoolean(SpaceApplication.getContext(), "filemanager_qnb_antivirus_greenpoint", false)) {
							EventKeys.reportEventWithApp(EventKeys.toolbarHighlightAntivirusNum, SpaceApplication.getInstance());
							AnalyticsTracker.getInstance().sendEventWithValue("13", null);
						}
						SharedPrefsUtils.setJunkBoolean(SpaceApplication.getContext(), "filemanager_qnb_antivirus_greenpoint", item.enabled);
						break;
					default:
						// Every other type in the first row is left without a highlight.
						item.enabled = false;
						break;
				}
			}

//			id[2]为对应文字
			if (rowIds.length > 2) {
				// Slot 0 has no text id, so only its icon is set.
				rv.setTextViewText(rowIds[2],item.getText());
				rv.setViewVisibility(rowIds[2], View.VISIBLE);
			}
//			id[1]为对应图标
			rv.setImageViewBitmap(rowIds[1], item.getIcon());
			rv.setViewVisibility(rowIds[1], View.VISIBLE);
			
			// Each slot's click target fires a PendingIntent built for that item by
			// QuickNotifyLauncher.
			rv.setOnClickPendingIntent(rowIds[0], QuickNotifyLauncher.createPendingIntent(context, item));
		}
		// usedRows equals the item count. The loop below hides slots from 5 down to usedRows; with
		// four items it hides slots 5 and 4, and with six or more it hides none.
		int usedRows = i;
		for (i = 5; i >= usedRows; i--) {
			rowIds = getRowIds(i);
			if (rowIds == null) {
				continue;
			}
//			id[3]代表小红点
			if (rowIds.length > 3) {
				// Only slots 1, 2 and 5 carry a dot id, so only their dots are hidden here.
				rv.setViewVisibility(rowIds[3], View.INVISIBLE);
			}
			rv.setViewVisibility(rowIds[1], View.INVISIBLE);
			if (rowIds.length > 2) {
				rv.setViewVisibility(rowIds[2], View.INVISIBLE);
			}
		}
		
	}

	/**
	 * Each array holds the click target and the icon, then the text and dot ids where the slot has
	 * them. Slot 0 has only the first two, slots 3 and 4 have no dot, and any row outside 0 to 5
	 * returns null.
	 */
	private int[] getRowIds(int row) {
		int[] rowIds = null;
		switch (row) {
		case 0:
			rowIds = new int[] { R.id.layout_junk, R.id.notif_icon1};
			break;
		case 1:
			rowIds = new int[] { R.id.layout_boost, R.id.notif_icon2,R.id.notif_text2, R.id.notify_item_icon};
			break;
		case 2:
			rowIds = new int[] { R.id.layout_cpu, R.id.notif_icon3,R.id.notif_text3, R.id.notify_boost_icon };
			break;
		case 3:
			rowIds = new int[] { R.id.layout_antivirus, R.id.notif_icon4,R.id.notif_text4};
			break;
		case 4:
			rowIds = new int[] { R.id.layout_data, R.id.notif_icon5,R.id.notif_text5};
			break;
		case 5:
			rowIds = new int[] { R.id.layout_setting, R.id.notif_icon6,R.id.notif_text6, R.id.notify_setting_icon};
			break;
		}
		return rowIds;
	}

	private void registerListeners() {
		if (itemListener == null) {
			// The listener interface declares no methods, so this instance only marks
			// registration.
			itemListener = new QuickItem.ItemListener(){
				
			};
		}
		if (items == null) {
			return;
		}
		try {
			for (QuickItem item : items) {
				// Any failure while adding is printed, leaving the items reached so far
				// registered.
				item.addListener(itemListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}

	private void unregisterListeners() {
		if (itemListener == null) {
			return;
		}
		if (items != null) {
			for (QuickItem item : items) {
				item.removeListener(itemListener);
			}
		}
		// Clearing the field makes the next registerListeners create a fresh listener.
		itemListener = null;
	}
	
	public List<QuickItem> getItems(){
		// Loads lazily; the result can still be null when loading fails.
		if (items == null) {
			items = QuickItemLoader.loadItems();
		}
		return items;
	}
	
}
