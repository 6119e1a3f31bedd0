/*
 * Turns a tap on a notification shortcut into that shortcut's action. handleIntent reads the item
 * type from the extras and finds the matching loaded item through QuickItemLoader.findItem.
 * performItem then collapses the notification shade and runs the item, except that types 106 and
 * 103 run without collapsing it.
 */
package com.ralrobex.spaceplus.notify.quick.settings;

import android.os.Build;
import android.os.Bundle;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;

import java.lang.reflect.Method;

/**
 *
 * 根据意图打开对应的方法
 */
public class QuickActionHandler {
	public static final String TAG = QuickNotifyManager.TAG;

	public static void handleIntent(Bundle extras) {
		// A missing key yields -1, which matches no loaded item, so findItem returns null and
		// performItem does nothing.
		int type = extras.getInt("extra_data", -1);
//		item类型不为空，则执行performItem方法
		QuickItem item = QuickItemLoader.findItem(type);
		
		performItem(item);
		
	}

	private static void performItem(QuickItem item) {
		// 部分快捷项点击后不收起通知栏
		boolean needCollapseStatusBar = true;
		if (item != null) {
			switch (item.getType()) {
			case 106:
			case 103:
				needCollapseStatusBar = false;
				break;
			default:
				break;
			}

			if (needCollapseStatusBar) {
				collapseStatusBar();
			}

			item.perform();
		}
	}

	/**
	 * 点击完成后要收起通知栏
	 */
	public static void collapseStatusBar() {
		try {
			Object statusBarManager = SpaceApplication.getContext().getSystemService(
					"statusbar");
			Method collapse;
			// The status bar service is reached by reflection: API 16 and below call collapse,
			// later versions call collapsePanels. Any failure, including a null service, is only
			// printed.
			if (Build.VERSION.SDK_INT <= 16) {
				collapse = statusBarManager.getClass().getMethod("collapse");
			} else {
				collapse = statusBarManager.getClass()
						.getMethod("collapsePanels");
			}
			collapse.invoke(statusBarManager);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
