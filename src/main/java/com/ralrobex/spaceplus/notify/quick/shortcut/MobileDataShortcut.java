/*
 * Quick-bar mobile-data item. Its icon reflects the data state, read by reflection from
 * ConnectivityManager, and a tap opens the system data roaming settings. While listeners are
 * attached, a connectivity receiver requests a notification refresh on each network change. The
 * receiver is registered on every addListener call and unregistered only once the listener list is
 * empty.
 */
package com.ralrobex.spaceplus.notify.quick.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.provider.Settings;

import java.lang.reflect.Method;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.notify.quick.task.NotifyRefreshTask;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.space.quicknotify.R;

public class MobileDataShortcut extends QuickItem {

	@Override
	public int getType() {
		return 107;
	}

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), isMobileDataEnabled() ? R.drawable.qnb_gprs_enabled
				: R.drawable.qnb_gprs_disabled);
	}

	@Override
	public String getText() {
		return ResourceUtils.getString(R.string.qnb_mobiledata);
	}

	@Override
	public void perform() {
		Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private boolean isMobileDataEnabled() {
		return invokeBooleanGetter("getMobileDataEnabled");
	}

	/**
	 * Looks up a public no-argument method by name and casts its result to Boolean; if the lookup
	 * or the call throws, the trace is printed and false is returned.
	 */
	private boolean invokeBooleanGetter(String methodName) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class cmClass = cm.getClass();
		Method method;
		Boolean result = false;
		try {
			method = cmClass.getMethod(methodName);
			result = (Boolean) method.invoke(cm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			NotifyRefreshTask.refresh(SpaceApplication.getAppContext());
		}
	};

	@Override
	public void addListener(ItemListener listener) {
		super.addListener(listener);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(networkReceiver, filter);
	}

	@Override
	public void removeListener(ItemListener listener) {
		super.removeListener(listener);
		// Unregisters only when no listeners remain; an exception from unregistering a receiver
		// that is not registered is ignored.
		if (listeners == null || listeners.size() == 0) {
			try {
				context.unregisterReceiver(networkReceiver);
			} catch (Exception e) {

			}
		}
	}

}
