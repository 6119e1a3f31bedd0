/*
 * A quick-bar cell of type 124 whose icon and label come from resources. A tap records the click,
 * launches entrance 23, reports the event, resets the stored antivirus flag and click time, and
 * restarts the bar so that it redraws from those values.
 */
package com.ralrobex.spaceplus.notify.quick.shortcut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyLauncher;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyManager;
import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.util.ClickLogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.space.quicknotify.R;

/**
 * Antivirus cell: opens the antivirus screen (entrance 23) and clears its red dot.
 */
public class AntivirusItem extends QuickItem {

	@Override
	public int getType() {
		return 124;
	}

	@Override
	public Bitmap getIcon() {
		// The icon is decoded on each call; no cached bitmap is kept.
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.main_qnb_antivirus);
	}

	@Override
	public String getText() {
		return ResourceUtils.getString(R.string.qnb_antivirus);
	}

	@Override
	public void perform() {
		ClickLogUtils.recordClick();
		QuickNotifyLauncher.launchFromQuickBar(23);
		EventKeys.reportEventWithApp(EventKeys.toolbarEnterAntivirusNum, SpaceApplication.getInstance());
		// These two writes are what clears the red dot. The flag becomes false and the click time
		// becomes now.
		SharedPrefsUtils.putDefaultBoolean("filemanager_antivirus_installed", false);
		SharedPrefsUtils.putDefaultLong("filemanager_antivirus_clicktime", System.currentTimeMillis());
		// The restart comes last, so the bar rebuilds from the values just written.
		QuickNotifyManager.getInstance().restart(context);
	}
}
