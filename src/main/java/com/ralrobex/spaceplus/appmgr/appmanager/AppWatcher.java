/*
 * One object serves as the package receiver and as the foreground polling task. onCommand uses 9
 * to set the delay, 10 to start and 11 to stop. run stores the foreground app in foregroundPackage
 * and posts itself again on the main handler while watching is set. Any receive, list change or
 * refresh becomes a single onInstalledPackagesChanged call to every listener, with no package
 * detail passed on. The object can be registered on the application context (setEnabled) and on
 * activities (createReceiver), so each must be unregistered through the same context.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.util.TopActivityFinder;
import com.ralrobex.spaceplus.boost.cache.ProcessCache;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app manager's work: tells the app listeners of installs and removals (heard while enabled,
 * or while a page's receiver is up) and, between the appmgr module's start (10) and stop (11),
 * looks up the foreground app every delay (9) milliseconds.
 */
class AppWatcher extends BroadcastReceiver implements AppManager.Callback, Runnable {
    /**
     * A copy-on-write list lets listeners be added or removed while a notification loop is
     * running.
     */
    private final List<AppListener> listeners = new CopyOnWriteArrayList<AppListener>();
    private final TopActivityFinder finder = new TopActivityFinder();
    private boolean enabled;
    private boolean watching;
    /**
     * In milliseconds; command 9 keeps the current value when its bundle has no "delay".
     */
    private int delay = 1000;
    /** The app last seen in the foreground; "" when none could be found. */
    String foregroundPackage = "";

    void onCommand(int command, Bundle args) {
        if (command == 9 && args != null) {
            delay = args.getInt("delay", delay);
        } else if (command == 10 && !watching) {
            watching = true;
            SpaceApplication.getInstance().getHandler().post(this);
        } else if (command == 11) {
            // Clearing the flag as well as the callbacks means a run already under way will not
            // post itself again.
            watching = false;
            SpaceApplication.getInstance().getHandler().removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        foregroundPackage = finder.getForegroundPackage(SpaceApplication.getContext());
        // A delay changed by command 9 applies from the next post onward.
        if (watching) {
            SpaceApplication.getInstance().getHandler().postDelayed(this, delay);
        }
    }

    private static IntentFilter packageFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        notifyPackageChanged(null);
    }

    @Override
    public boolean checkAvailable() {
        return UsageStatsHelper.hasUsageStatsPermission();
    }

    @Override
    public void addListener(AppListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(AppListener listener) {
        listeners.remove(listener);
    }

    @Override
    public BroadcastReceiver createReceiver(Activity activity) {
        // destroyReceiver must later get the same activity, because unregistering goes through
        // that activity.
        activity.registerReceiver(this, packageFilter());
        return this;
    }

    @Override
    public BroadcastReceiver destroyReceiver(Activity activity) {
        activity.unregisterReceiver(this);
        return this;
    }

    /** This app itself and the apps on the memory whitelist. */
    @Override
    public boolean isExcluded(String packageName) {
        // Exact name match; a null packageName matches nothing here and ends up false at the final
        // check.
        for (ProcessModel model : ProcessCache.getInstance().getWhiteList(1)) {
            if (model.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return SpaceApplication.getContext().getPackageName().equals(packageName);
    }

    @Override
    public void notifyPackageChanged(InstalledPackageInfo packageInfo) {
        // The argument is ignored; every listener gets the same parameterless call.
        for (AppListener listener : listeners) {
            listener.onInstalledPackagesChanged();
        }
    }

    @Override
    public void notifyPackageListChanged(List<InstalledPackageInfo> packageInfo) {
        notifyPackageChanged(null);
    }

    @Override
    public void refresh() {
        notifyPackageChanged(null);
    }

    @Override
    public synchronized void setEnabled(boolean enabled) {
        // Comparing with the old flag stops a repeated enable from registering twice and stops a
        // disable while off from unregistering a receiver that is not registered, which Android
        // rejects with an exception.
        if (enabled && !this.enabled) {
            SpaceApplication.getContext().registerReceiver(this, packageFilter());
        } else if (!enabled && this.enabled) {
            SpaceApplication.getContext().unregisterReceiver(this);
        }
        this.enabled = enabled;
    }
}
