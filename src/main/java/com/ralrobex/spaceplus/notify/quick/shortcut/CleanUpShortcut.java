/*
 * Quick-bar clean-up item with a fixed icon and label. A tap launches with code 21 and reports
 * events, then reparses the items, rewrites two stored preferences and restarts the quick-notify
 * manager. The analytics value comes from a stored junk flag that is read before any state
 * changes.
 */
package com.ralrobex.spaceplus.notify.quick.shortcut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.quick.settings.QuickItemLoader;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyLauncher;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyManager;
import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.util.ClickLogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.space.quicknotify.R;

/**
 * 
 * 作用：清理快捷项点击处理
 */
public class CleanUpShortcut extends QuickItem {

	@Override
	public int getType() {
		return 112;
	}

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.main_qnb_junk);
	}

	@Override
	public String getText() {
		return ResourceUtils.getString(R.string.qnb_clean_up);
	}

	@Override
	public void perform() {
		ClickLogUtils.recordClick();
		QuickNotifyLauncher.launchFromQuickBar(21);
		EventKeys.reportEventWithApp(EventKeys.toolbarEnterJunkfileNum, SpaceApplication.getInstance());

		// The second value is "1" when the stored junk green-point flag is set and "2" otherwise;
		// the flag defaults to false, so an unset preference reports "2".
		AnalyticsTracker.getInstance().sendEventWithValue(
				"2",
				SharedPrefsUtils.getJunkBoolean(SpaceApplication.getInstance(), "filemanager_qnb_junk_greenpoint", false) ? "1" : "2");

		QuickItemLoader.parseItems();
		SharedPrefsUtils.putSecondaryBoolean("filemanager_app_uninstalled", false);
		// Stores the tap time as epoch milliseconds; both preference writes come before the
		// restart call, so they are already in place when it runs.
		SharedPrefsUtils.putSecondaryLong("filemanager_junkfiles_clicktime", System.currentTimeMillis());
		QuickNotifyManager.getInstance().restart(context);
	}
}
