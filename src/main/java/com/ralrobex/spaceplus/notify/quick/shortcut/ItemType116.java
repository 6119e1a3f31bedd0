/*
 * Supplies one quick-bar cell: a fixed type code, an icon decoded on each getIcon call, a resource
 * label, and a tap that launches the gallery through ActivityLauncher.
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
 * Albums cell: opens the gallery app.
 */
public class ItemType116 extends QuickItem {

	@Override
	public int getType() {
		return 116;
	}

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.qnb_albums);
	}

	@Override
	public String getText() {
		return ResourceUtils.getString(R.string.qnb_albums);
	}

	@Override
	public void perform() {
		// The selector intent carries the gallery category, so any app in that category can
		// answer; QuickFeatureChecks.hasAlbums resolves this same intent.
		ActivityLauncher.startActivity(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
