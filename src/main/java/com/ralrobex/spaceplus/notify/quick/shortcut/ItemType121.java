/*
 * Supplies one quick-bar cell with a fixed type code, an icon decoded on each call, a resource
 * label and a tap that launches a browser.
 */
package com.ralrobex.spaceplus.notify.quick.shortcut;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.space.quicknotify.R;

/**
 * Browser cell: opens the browser.
 */
public class ItemType121 extends QuickItem {

	@Override
	public int getType() {
		return 121;
	}

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.qnb_browser);
	}

	@Override
	public String getText() {
		return ResourceUtils.getString(R.string.qnb_browser);
	}

	@Override
	public void perform() {
		// A selector with the browser category opens the browser's main screen with no URL;
		// NEW_TASK allows starting from a non-Activity context.
		ActivityLauncher.startActivity(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
