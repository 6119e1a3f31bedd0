/*
 * Quick-bar flashlight toggle that keeps its on/off state in the flashlightOn field and persists
 * it in the notify_tool_bar preference. getIcon reloads the field from the preference and picks
 * the open or closed drawable. perform calls toggleFlashlight, which switches the light through
 * the controller and saves the result. It then refreshes the notification, launches with code 75,
 * collapses the status bar and posts an event carrying the new state.
 */
package com.ralrobex.spaceplus.notify.quick.shortcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.lang.reflect.Method;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.eventbus.AppEventBus;
import com.ralrobex.spaceplus.eventbus.FlashlightEvent;
import com.ralrobex.spaceplus.notify.quick.controller.FlashlightController;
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
 * 手电筒开关
 * 
 */
public class FlashlightShortcut extends QuickItem {

	/**
	 * 1 means on and 0 means off; getIcon overwrites it from the stored preference, so a toggle
	 * acts on whatever state the last icon load saw.
	 */
	private int flashlightOn = 0;

	@Override
	public int getType() {
		return 103;
	}

	@Override
	public Bitmap getIcon() {
		flashlightOn = (Boolean) SharedPrefsUtils.getPref("notify_tool_bar", "notify_flashlight_open", false,
				3) ? 1 : 0;
		return BitmapFactory.decodeResource(context.getResources(), flashlightOn == 1 ? R.drawable.main_qnb_flashlight_open
				: R.drawable.main_qnb_flashlight_close);
	}

	@Override
	public String getText() {
		return ResourceUtils.getString(R.string.qnb_flashlight);
	}

	@Override
	public void perform() {
		ClickLogUtils.recordClick();
		toggleFlashlight();

		EventKeys.reportEventWithApp(EventKeys.toolbarEnterFlashlightNum, SpaceApplication.getInstance());
		AnalyticsTracker.getInstance().sendEventWithValue("4", null);

	}

	public void toggleFlashlight() {
		// The controller receives the current on state, and its returned boolean becomes the new
		// state, so the stored value follows what the controller reports rather than a plain flip.
		flashlightOn = FlashlightController.toggle(context, flashlightOn == 1) ? 1 : 0;
		SharedPrefsUtils.putPref("notify_tool_bar", "notify_flashlight_open", flashlightOn == 1 ? true : false,
				3);
		QuickNotifyManager.getInstance().startNotification(context, false);
		reportFlashlightStat();
		collapseStatusBar(SpaceApplication.getInstance());
		FlashlightEvent onEvent = new FlashlightEvent();
		onEvent.setOpen(flashlightOn == 1);
		AppEventBus.getInstance().post(onEvent);
	}

	private void reportFlashlightStat() {
		QuickNotifyLauncher.launchFromQuickBar(75);
	}

	private void collapseStatusBar(Context context) {
		try {
			Object statusBarService = context.getSystemService("statusbar");
			Method collapse;
			// API 16 and below expose collapse(), while later versions name it collapsePanels().
			// Both are looked up and called by reflection, and any failure, such as a missing
			// method, is ignored.
			if (Build.VERSION.SDK_INT <= 16) {
				collapse = statusBarService.getClass().getMethod("collapse");
			} else {
				collapse = statusBarService.getClass().getMethod("collapsePanels");
			}
			collapse.invoke(statusBarService);
		} catch (Exception ex) {
		}
	}
}
