/*
 * Turns system package added, replaced and removed broadcasts into the app's own my_package_added,
 * my_package_replaced and my_package_removed broadcasts, each carrying the package name under
 * package_name. A fresh install also triggers notification checks, and a true removal triggers a
 * residual-file scan. Events flagged as part of an update skip that follow-up work. A missing
 * intent, context, action, data URI or package name ends handling silently, and any exception is
 * caught and printed.
 */
package com.fenlenex.filemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.junk.view.uninstall.UninstallResidualHelper;
import com.ralrobex.spaceplus.notify.NotifyHelper;
import com.ralsadex.framework.log.NLog;

import java.util.Collections;

public class UninstallReceiver extends BroadcastReceiver {
    private static final String logTag = UninstallReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }
        try {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (DebugUtils.isDebug()) {
                NLog.e(logTag, "action:%s", action);
            }

            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            // Package broadcasts carry a package: URI, whose scheme-specific part is the bare
            // package name.
            String packageName = uri.getSchemeSpecificPart();
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            // EXTRA_REPLACING is true when the event is part of an update; when the extra is
            // absent it defaults to false.
            boolean isReplace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);//是否是覆盖应用
            if (DebugUtils.isDebug()) {
                NLog.e(logTag, "UninstallReceiver onReceive packageName = %s, isReplace = %b", packageName, isReplace);
            }

            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                //packg add
                if (DebugUtils.isDebug()) {
                    NLog.e(logTag, "package add:" + packageName);
                }
                Intent addIntent = new Intent("my_package_added");
                addIntent.putExtra("package_name", packageName);
                // The app broadcast goes out before the notification checks, whatever isReplace
                // is.
                context.sendBroadcast(addIntent);

                onPackageAddOrReplaced(packageName, isReplace);
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                if (DebugUtils.isDebug()) {
                    NLog.e(logTag, "package replaced:" + packageName);
                }
                Intent addIntent = new Intent("my_package_replaced");
                addIntent.putExtra("package_name", packageName);
                context.sendBroadcast(addIntent);

                onPackageAddOrReplaced(packageName, isReplace);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                //package remove
                if (DebugUtils.isDebug()) {
                    NLog.e(logTag, "package removed:" + packageName);
                }
                // During an update the removed event is followed by a new install, so neither the
                // removed broadcast nor the scan is sent.
                if (!isReplace) {//覆盖安装不需要扫残留
                    notifyPackageRemoved(context, packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts the removal first, then hands a one-element list to UninstallResidualHelper for
     * the scan.
     */
    public void notifyPackageRemoved(Context context, String packageName) {
        Intent addIntent = new Intent("my_package_removed");
        addIntent.putExtra("package_name", packageName);
        context.sendBroadcast(addIntent);
        //扫描残留
        UninstallResidualHelper residualHelper = new UninstallResidualHelper();
        residualHelper.scanUninstallRemainFile(Collections.singletonList(packageName));
    }

    /**
     * Only a new install, not an update, runs the notification checks.
     */
    public void onPackageAddOrReplaced(String packageName, boolean isReplace) {
        if (!isReplace) {//覆盖的应用不提示
            if (DebugUtils.isDebug()) {
                NLog.e(logTag, "onPackageAddOrReplaced NotifyPushEngine.showPushOld()");
            }
            NotifyHelper.runNotifyChecks();
        }
    }
}
