/*
 * Supplies one quick-bar cell with a fixed type code, an icon decoded per call, a resource label
 * and a tap that asks the system for the alarm list.
 */
package com.ralrobex.spaceplus.notify.quick.shortcut;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.AlarmClock;

import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.space.quicknotify.R;

/**
 * Clock cell: opens the alarms of the clock app.
 */
public class ItemType117 extends QuickItem {

	@Override
	public int getType() {
		return 117;
	}

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.qnb_clock);
	}

	@Override
	public String getText() {
		return ResourceUtils.getString(R.string.qnb_clock);
	}

	@Override
	public void perform() {
		// A plain action intent rather than a selector, so the clock app that handles
		// ACTION_SHOW_ALARMS answers; NEW_TASK allows a non-Activity context.
		ActivityLauncher.startActivity(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
