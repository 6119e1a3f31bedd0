/*
 * Carries receiver events to the listeners stored in VirusReceiverRegistry through a
 * started-service intent, so the listener code runs in onStartCommand. The "what" extra selects
 * the event: 1 network connected, 2 disconnected, 3 package installed, 4 package uninstalled.
 */
package com.ralrobex.spaceplus.antivirus.sdkwrapper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralrobex.spaceplus.app.SpaceApplication;

public class CheckVirusService extends Service {


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent!=null){
			// A missing "what" extra gives -1, which matches no case.
			int type = intent.getIntExtra("what",-1);
			String packageName = intent.getStringExtra("packageName");
			switch(type){
				case 1:
					if(VirusReceiverRegistry.networkListener!=null){
						VirusReceiverRegistry.networkListener.onNetworkConnected();
					}
					break;
				case 2:
					if(VirusReceiverRegistry.networkListener!=null){
						VirusReceiverRegistry.networkListener.onNetworkDisconnected();
					}
					break;
				case 3:
					// Package events without a package name, or arriving before a listener is
					// registered, are ignored.
					if(VirusReceiverRegistry.packageListener!=null && packageName!=null){
						VirusReceiverRegistry.packageListener.onPackageInstalled(packageName);
					}
					break;
				case 4:
					if(VirusReceiverRegistry.packageListener!=null && packageName!=null){
						VirusReceiverRegistry.packageListener.onPackageUninstalled(packageName);
					}
					break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Nullable @Override public IBinder onBind(Intent intent) {
		return null;
	}

	@Override public void onCreate() {
		super.onCreate();
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Types outside 1 to 4 are rejected before any intent is built. The intent is limited to this
	 * app's package, and any exception from startService is swallowed, dropping the event.
	 */
	public static void sendRequest(int type,String packageName){
		if(type<1 || type>4){
			return;
		}
		try{
			Intent intent = new Intent("com.ralrobex.spaceplus.antivirus.checkVirusService").setPackage(SpaceApplication.getInstance().getPackageName());
			intent.putExtra("what",type);
			intent.putExtra("packageName",packageName);
			SpaceApplication.getInstance().startService(intent);
		}catch(Exception e){
		}
	}
}
