/*
 * Quick-bar CPU item with a static drawable as its icon. A tap launches with code 22, updates a
 * stored "timestamp,count" tap record for the current day, then restarts the quick-notify manager.
 */
package com.ralrobex.spaceplus.notify.quick.shortcut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralrobex.spaceplus.notify.quick.settings.QuickItemLoader;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyLauncher;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyManager;
import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.notify.quick.view.CpuGaugeDrawable;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.space.quicknotify.R;

public class CpuShortcut extends QuickItem {

	@Override
	public int getType() {
		return 102;
	}

	@Override
	public Bitmap getIcon() {
		cpuLevel = QuickNotifyLauncher.getDefaultResult();
		// 此处固定为0，始终使用静态图标
		cpuLevel = 0;
		if (cpuLevel == 0) {
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.qnb_cpu);
		}

		if (cpuView == null) {
			cpuView = new CpuGaugeDrawable();
			cpuView.setBounds(0, 0, ResourceUtils.dpToPx(32), ResourceUtils.dpToPx(32));
			cpuView.setTextSize(40);
		}
		cpuView.setValue(cpuLevel);
		return cpuView.toBitmap();
	}

	/**
	 * Created lazily on first use with a 32dp square bound and then reused, so later calls only
	 * update its value before rendering.
	 */
	CpuGaugeDrawable cpuView;
	int cpuLevel;

	@Override
	public String getText() {
		return ResourceUtils.getString(R.string.qnb_cpu);
	}

	@Override
	public void perform() {
		QuickNotifyLauncher.launchFromQuickBar(22);
		String cpuTimesStr = QuickItemLoader.getCpuTimes();
		try {
			// An empty or comma-less record starts a fresh count of 1 at the current time, e.g. ""
			// becomes "now,1".
			if (TextUtils.isEmpty(cpuTimesStr) || !cpuTimesStr.contains(",")) {
				QuickItemLoader.setCpuTimes(System.currentTimeMillis() + ",1");
			} else {
				// Only the first two parts are read. A non-numeric part throws, and the catch
				// below prints it before any set call, so the stored record stays unchanged.
				String[] split = cpuTimesStr.split(",");
				long lastDay = Long.valueOf(split[0]);
				int times = Integer.parseInt(split[1]);
				// The count grows only while the last tap falls on the same day and is
				// below 2, so it tops out at 2. For example "t,1" becomes "now,2", and "t,2"
				// resets to "now,1".
				if (lastDay > CloudControlManager.getTodayStart() && lastDay < CloudControlManager.getTodayEnd() && times < 2) {
					times = times + 1;
					QuickItemLoader.setCpuTimes(System.currentTimeMillis() + "," + times);
				} else {
					QuickItemLoader.setCpuTimes(System.currentTimeMillis() + ",1");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The restart runs whether or not the record update succeeded.
		QuickNotifyManager.getInstance().restart(context);
	}
}
