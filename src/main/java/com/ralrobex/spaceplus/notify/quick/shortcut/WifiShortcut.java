/*
 * Quick-bar Wi-Fi toggle that caches the Wi-Fi state in fields. The constructor and perform read
 * the state from WifiManager, and a receiver for state-change broadcasts updates it while
 * listeners are attached. getIcon only reads the cached wifiEnabledState. The receiver requests a
 * notification refresh only when the raw state differs from the last one it saw, so repeated
 * broadcasts of the same state cause no refresh.
 */
package com.ralrobex.spaceplus.notify.quick.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.notify.quick.task.NotifyRefreshTask;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.space.quicknotify.R;
import com.ralsadex.framework.log.NLog;

/**
 * wifi开关控件
 */
public class WifiShortcut extends QuickItem {

	/**
	 * Raw WifiManager state; ENABLED and ENABLING both map to wifiEnabledState 1, and every other
	 * state maps to 0.
	 */
	private int wifiState;
	/**
	 * Last raw state that triggered a refresh; it starts at the int default of 0, so the first
	 * broadcast with a different state refreshes.
	 */
	private int lastWifiState;
	public int wifiEnabledState;

	public WifiShortcut() {
		refreshWifiState();
	}

	@Override
	public int getType() {
		return 106;
	}

	@Override
	public Bitmap getIcon() {

		if (DebugUtils.isDebug()) {
			NLog.e(TAG, "WifiController getIconRes enabled = %s", wifiEnabledState == 1);
		}
		return wifiEnabledState == 1 ? BitmapFactory.decodeResource(context.getResources(), R.drawable.qnb_wifi_enabled)
				: BitmapFactory.decodeResource(context.getResources(), R.drawable.qnb_wifi_disabled);
	}

	@Override
	public String getText() {
		return ResourceUtils.getString(R.string.qnb_wifi);
	}

	@Override
	public void perform() {
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Reads the live state instead of the cached fields, which may lag until the receiver
			// runs.
			boolean enabled = refreshWifiState();
			// isEnabled为true后禁用，为false是则使能
			if (enabled) {
				wm.setWifiEnabled(false);
			} else {
				wm.setWifiEnabled(true);
			}
		} catch (Exception e) {
			if (DebugUtils.isDebug()) {
				NLog.printStackTrace(e);
			}
		}
	}

	boolean receiverRegistered = true;
	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			WifiManager wifiManager = (WifiManager) WifiShortcut.this.context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager == null) {
				return;
			}
			int state = wifiManager.getWifiState();
			wifiState = state;
			if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING) {
				wifiEnabledState = 1;
			} else {
				wifiEnabledState = 0;
			}
			if (DebugUtils.isDebug()) {
				NLog.e(TAG, "WifiController mWifiReceiver mValue is open = %s, mWifiState = %s,mLastWifiState = %s", wifiEnabledState,
						wifiState, lastWifiState);
			}

			// The comparison uses the raw state, so a move from ENABLING to ENABLED refreshes even
			// though wifiEnabledState stays 1.
			if (lastWifiState != wifiState) {
				lastWifiState = wifiState;
				NotifyRefreshTask.refresh(SpaceApplication.getAppContext());
			}
		}
	};

	@Override
	public void addListener(ItemListener listener) {
		super.addListener(listener);
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			context.registerReceiver(wifiReceiver, intentFilter);
			// Registration happens on every addListener call, not only the first.
			receiverRegistered = true;
		} catch (Exception e) {
			if (DebugUtils.isDebug()) {
				NLog.printStackTrace(e);
			}
		} catch (Throwable t) {
			if (DebugUtils.isDebug()) {
				NLog.printStackTrace(t);
			}
		}
	}

	@Override
	public void removeListener(ItemListener listener) {
		super.removeListener(listener);
		if (listeners == null || listeners.size() == 0) {
			try {
				// Cleared before unregistering, so it reads false even when unregister throws for
				// a receiver that was not registered.
				receiverRegistered = false;
				context.unregisterReceiver(wifiReceiver);
			} catch (Exception e) {

			}
		}
	}

	private boolean refreshWifiState() {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// If the service is unavailable, the fields keep their previous values and false is
		// returned, so perform then tries to enable Wi-Fi.
		if (wifiManager != null) {
			final int state = wifiManager.getWifiState();
			wifiState = state;
			if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING) {
				wifiEnabledState = 1;
				return true;
			} else {
				wifiEnabledState = 0;
			}
		}
		return false;
	}

}
