/*
 * Supplies one quick-bar cell: a fixed type code, an icon bitmap decoded from a drawable on every
 * getIcon call, a label read from resources, and a tap action that goes through IntentActivity
 * instead of opening the camera itself.
 */
package com.ralrobex.spaceplus.notify.quick.shortcut;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.quick.IntentActivity;
import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.space.quicknotify.R;

/**
 * Camera cell: the camera trampoline asks for the camera permission, then opens the still-image camera.
 */
public class ItemType108 extends QuickItem {

	@Override
	public int getType() {
		return 108;
	}

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.qnb_camera);
	}

	@Override
	public String getText() {
		return ResourceUtils.getString(R.string.qnb_camera);
	}

	@Override
	public void perform() {
		Intent intent = new Intent(context, IntentActivity.class);
		// Passes this item's own type code under "permission_intent", for IntentActivity to read.
		intent.putExtra("permission_intent", 108);
		// NEW_TASK lets the start succeed even when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// The report runs only after startActivity returns, so a launch that throws is not
		// counted.
		EventKeys.reportEventWithApp(EventKeys.toolbarEnterCameraNum, SpaceApplication.getInstance());
	}
}
