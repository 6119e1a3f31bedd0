/*
 * Supplies one quick-bar cell with a fixed type code, an icon decoded per call, a resource label
 * and a tap that opens a system settings screen.
 */
package com.ralrobex.spaceplus.notify.quick.shortcut;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.space.quicknotify.R;

/**
 * Bluetooth cell: opens the Bluetooth settings.
 */
public class ItemType122 extends QuickItem {

	@Override
	public int getType() {
		return 122;
	}

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.qnb_bluetooth);
	}

	@Override
	public String getText() {
		return ResourceUtils.getString(R.string.qnb_bluetooth);
	}

	@Override
	public void perform() {
		// This opens the settings screen only and does not switch Bluetooth itself; NEW_TASK
		// allows a non-Activity context.
		ActivityLauncher.startActivity(context, new Intent(Settings.ACTION_BLUETOOTH_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
