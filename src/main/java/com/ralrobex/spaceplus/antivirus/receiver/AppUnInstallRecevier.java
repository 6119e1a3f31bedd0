/*
 * Relays two custom broadcast actions, "my_package_removed" and "my_package_added", to the
 * listener set for each, passing along the "package_name" extra. Each listener is held in a plain
 * field, so setting a new one replaces the previous one, and nothing is delivered while a field is
 * null.
 */
package com.ralrobex.spaceplus.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class AppUnInstallRecevier extends BroadcastReceiver {
	private PackageAddedListener addedListener;
	private PackageRemovedListener removedListener;

	@Override
	public void onReceive(Context context, @NonNull Intent intent) {
		String action = intent.getAction();
		// A null or empty action cannot match either case, so the broadcast is ignored.
		if (TextUtils.isEmpty(action)) return;
		switch (action) {
			case "my_package_removed":
				String removedName = intent.getStringExtra("package_name");
				// An event with a missing or empty name, or with no listener set, is dropped
				// silently.
				if (!TextUtils.isEmpty(removedName) && removedListener != null){
					removedListener.onPackageRemoved(removedName);
				}
				break;
			case "my_package_added":
				String addName = intent.getStringExtra("package_name");
				if (!TextUtils.isEmpty(addName) && addedListener != null){
					addedListener.onPackageAdded(addName);
				}
				break;
			default:
				break;
		}
	}

	public void setPackageAddedListener(PackageAddedListener listener){
		this.addedListener = listener;
	}

	public void setPackageRemovedListener(PackageRemovedListener listener){
		this.removedListener = listener;
	}


    public interface PackageRemovedListener {
        void onPackageRemoved(String pkgName);
    }

    public interface PackageAddedListener {
        void onPackageAdded(String pkgName);
    }
}
