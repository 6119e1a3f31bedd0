/*
 * Static helpers over the system usage-stats and app-ops services, both obtained from the
 * SpaceApplication context. hasUsageStatsPermission guards the use of findLastActivity.
 * findLastActivity replays the usage events in a time window and returns the activity that most
 * recently moved to the foreground.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.ralrobex.spaceplus.app.SpaceApplication;

public class UsageStatsHelper {

    public static UsageStatsManager getUsageStatsManager() {
        return (UsageStatsManager) SpaceApplication.getContext().getSystemService("usagestats");
    }

    public static AppOpsManager getAppOpsManager() {
        return (AppOpsManager) SpaceApplication.getContext().getSystemService("appops");
    }

    public static boolean hasUsageStatsPermission() {
    	
       boolean bAllowed = true; 
    	
    	// Below API 21 the check is skipped and the result stays true. From API 21, only
    	// MODE_ALLOWED for the get-usage-stats op counts, and any other mode or any exception
    	// gives false.
    	if (Build.VERSION.SDK_INT >= 21) { // lollipop
    		try {
                Context context = SpaceApplication.getContext();
                AppOpsManager appOpsManager = getAppOpsManager();
                int mode = appOpsManager.checkOp("android:get_usage_stats",
                        android.os.Process.myUid(), context.getPackageName());
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    bAllowed = true;
                } else {
                    bAllowed = false;
                }
            } catch (Exception ex) 
            {
                bAllowed = false;
            }
    	}
    	
        return bAllowed;                    
    }

    public static ComponentName findLastActivity(long left, long right) {
        if (Build.VERSION.SDK_INT >= 21) {
            UsageStatsManager usm = getUsageStatsManager();
            UsageEvents usageEvents = usm.queryEvents(left, right);
            String lastPkg = null;
            String lastClass = null;
            // Each MOVE_TO_FOREGROUND event overwrites the candidate, so the last one read wins. A
            // result is built only when both names are non-null, and finding no such event returns
            // null.
            while (usageEvents.hasNextEvent()) {
                UsageEvents.Event event = new UsageEvents.Event();
                usageEvents.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    lastPkg = event.getPackageName();
                    lastClass = event.getClassName();
                }
            }
            if (lastPkg != null && lastClass != null) {
                return new ComponentName(lastPkg, lastClass);
            }
        }
        return null;
    }
	
}
