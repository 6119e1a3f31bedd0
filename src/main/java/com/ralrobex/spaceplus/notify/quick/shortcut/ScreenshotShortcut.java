/*
 * Quick-bar screenshot item with a fixed icon and label; a tap starts the screen capture activity
 * in a new task and then sends analytics event "5".
 */
package com.ralrobex.spaceplus.notify.quick.shortcut;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrobex.spaceplus.notify.quick.ScreenCaptureActivity;
import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.space.quicknotify.R;

public class ScreenshotShortcut extends QuickItem {

	@Override
	public int getType() {
		return 115;
	}

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(),R.drawable.screenshot_qnb);
	}

	@Override
	public String getText() {
	    return ResourceUtils.getString(R.string.qnb_screenshot);
	}
	
	@Override
	public void perform() {
		openScreenCapture();
		AnalyticsTracker.getInstance().sendEventWithValue("5", null);
	}

	public void openScreenCapture() {
		Intent intent = new Intent(context, ScreenCaptureActivity.class);
		// NEW_TASK lets the activity start from the item's context, which would otherwise throw if
		// that context is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
}
