/*
 * Quick-bar item that shows a fixed icon and the app-name label. When tapped, it records the
 * click, calls the launcher with code 19 and sends two analytics reports. It keeps no state of its
 * own, and the inherited context supplies the resources.
 */
package com.ralrobex.spaceplus.notify.quick.shortcut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyLauncher;
import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.util.ClickLogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.space.quicknotify.R;

/**
 * 打开APP快捷项
 */
public class AppShortcut extends QuickItem {

	@Override
	public int getType() {
		// Type code that tells this item apart from the other quick-bar items; each shortcut in
		// this package returns a different value.
		return 100;
	}

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.files_icon);
	}

	@Override
	public String getText() {
		return ResourceUtils.getString(R.string.app_name);
	}

	@Override
	public void perform() {
		ClickLogUtils.recordClick();
		QuickNotifyLauncher.launchFromQuickBar(19);
		EventKeys.reportEventWithApp(EventKeys.toolbarEnterMainpageNum, SpaceApplication.getInstance());
		AnalyticsTracker.getInstance().sendEventWithValue("1", null);
	}

}
