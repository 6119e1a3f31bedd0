/*
 * Quick-bar item that opens a system content picker for files when tapped; any failure to start it
 * is swallowed, so a tap with no matching activity does nothing.
 */
package com.ralrobex.spaceplus.notify.quick.shortcut;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.space.quicknotify.R;

public class FileManagerShortcut extends QuickItem{

	@Override
	public int getType() {
		return 120;
	}

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(),R.drawable.qnb_file_manager);
	}

	@Override
	public String getText() {
		return ResourceUtils.getString(R.string.qnb_file_manager);
	}

	@Override
	public void perform() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("file/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			// NEW_TASK is needed whenever the context is not an activity, because starting an
			// activity from such a context without this flag throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ActivityLauncher.startActivity(context, intent);
		} catch (Exception e) {
		}
	}

}
