/*
 * Registers two runtime receivers on the application, one for package adds and removals and one
 * for connectivity changes, and keeps the matching listeners in static fields. The receivers do
 * not call the listeners directly. Instead they send a numbered request to CheckVirusService,
 * which reads these fields and invokes them. Each register call adds a new receiver and replaces
 * the stored listener.
 */
package com.ralrobex.spaceplus.antivirus.sdkwrapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ralrobex.spaceplus.app.SpaceApplication;

import com.ralrobex.spaceplus.ad.check.AdAvailability;

/**
 * 文件名称：病毒管家接收者注册
 */

class VirusReceiverRegistry {

	interface NetworkStateListener {
		void onNetworkConnected();

		void onNetworkDisconnected();
	}

	interface PackageChangeListener {
		void onPackageInstalled(String packageName);

		void onPackageUninstalled(String packageName);
	}

	static NetworkStateListener networkListener;
	static PackageChangeListener packageListener;

	static void registerPackageReceiver(PackageChangeListener listener) {
		packageListener = listener;

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addDataScheme("package");

		SpaceApplication.getInstance().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent==null || intent.getAction()==null){
					return;
				}
				// The data string has the form "package:<name>", so splitting on ':' turns
				// "package:com.example.app" into "com.example.app". A string with no colon makes
				// index 1 throw, and the broadcast is ignored.
				String packageName = intent.getDataString();
				if(packageName!=null && !packageName.trim().isEmpty()){
					try{
						packageName = packageName.split(":")[1];
					}catch(Exception e){
						return;
					}
				}else{
					return;
				}

				boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					CheckVirusService.sendRequest(3,packageName);
				} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
					// A removal that is part of an update is skipped, while the matching add is
					// still forwarded, so an update leads to a fresh check.
					if (!isReplacing) {
						CheckVirusService.sendRequest(4,packageName);
					}
				}
			}
		}, intentFilter);
	}

	static void registerNetworkReceiver(NetworkStateListener listener) {
		networkListener = listener;

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		SpaceApplication.getInstance().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent==null || intent.getAction()==null ){
					return;
				}
				// The filter's action string equals ConnectivityManager.CONNECTIVITY_ACTION. The
				// current connectivity decides whether request 1 or request 2 is sent.
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					if(AdAvailability.isNetworkConnected()){
						CheckVirusService.sendRequest(1,null);
					}else{
						CheckVirusService.sendRequest(2,null);
					}
				}
			}
		}, intentFilter);
	}
}
