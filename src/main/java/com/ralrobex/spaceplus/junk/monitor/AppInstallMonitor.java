package com.ralrobex.spaceplus.junk.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.junk.engine.JunkDataInvalidator;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;

import java.util.ArrayList;
import java.util.List;

/**
 * While a junk page is registered, watches app installs and removals and drops the junk data they
 * change (app caches, residue, APK install states).
 */
public class AppInstallMonitor extends BroadcastReceiver {
    private static final List<AppInstallListener> LISTENERS = new ArrayList<AppInstallListener>();
    private static AppInstallMonitor sReceiver;

    /** A page that wants the junk data kept in step with installs. */
    public interface AppInstallListener {
    }

    public static synchronized void register(AppInstallListener listener) {
        LISTENERS.add(listener);
        if (sReceiver == null) {
            sReceiver = new AppInstallMonitor();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            SpaceApplication.getContext().registerReceiver(sReceiver, filter);
        }
    }

    public static synchronized void unregister(AppInstallListener listener) {
        LISTENERS.remove(listener);
        if (LISTENERS.isEmpty() && sReceiver != null) {
            SpaceApplication.getContext().unregisterReceiver(sReceiver);
            sReceiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JunkDataInvalidator.invalidate(EM_JUNK_DATA_TYPE.SDCACHE);
        JunkDataInvalidator.invalidate(EM_JUNK_DATA_TYPE.APPLEFTOVER);
        JunkDataInvalidator.invalidate(EM_JUNK_DATA_TYPE.APKFILE);
    }
}
