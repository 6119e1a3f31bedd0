/*
 * A quick-bar cell of type 101. A tap launches entrance 20, sends two reports, updates a stored
 * "millis,count" tap record and restarts the bar so the boost red dot reflects the new record.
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
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.space.quicknotify.R;

/**
 * Boost cell: opens the boost screen (entrance 20) and counts today's taps ("time,count", at most
 * 2) for the boost red dot.
 */
public class BoostItem extends QuickItem {

	@Override
	public int getType() {
		return 101;
	}

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.main_qnb_boost);
	}

	@Override
	public String getText() {
		return ResourceUtils.getString(R.string.qnb_boost);
	}

	@Override
	public void perform() {
		ClickLogUtils.recordClick();
		QuickNotifyLauncher.launchFromQuickBar(20);
		EventKeys.reportEventWithApp(EventKeys.toolbarEnterBoostNun, SpaceApplication.getInstance());
		AnalyticsTracker.getInstance().sendEventWithValue("3", null);
		// Defaults to 1 when the record is absent, malformed, from another day, or already at 2.
		int times = 1;
		try {
			// Example: a record "T,1" with T inside today gives times 2. "T,2" fails the count
			// check below, so times stays 1.
			String[] last = QuickItemLoader.getBoostTime().split(",");
			long lastDay = Long.valueOf(last[0]);
			// Both bounds are strict, so a time exactly equal to today's start or end counts as
			// another day.
			if (lastDay > CloudControlManager.getTodayStart() && lastDay < CloudControlManager.getTodayEnd() && Integer.parseInt(last[1]) < 2) {
				times = Integer.parseInt(last[1]) + 1;
			}
		} catch (Exception e) {
		}
		// The record is rewritten with the current time on every tap, whether the count grew or
		// restarted at 1.
		QuickItemLoader.setBoostTime(System.currentTimeMillis() + "," + times);
		QuickNotifyManager.getInstance().restart(context);
	}
}
