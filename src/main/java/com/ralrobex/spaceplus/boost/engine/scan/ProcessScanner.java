/*
 * Builds, in the background, a list of running packages with their memory from ActivityManager. It
 * stores the list as the cached ProcessScanResult for its scan type and hands it to the current
 * callback. Processes are merged by package, so each app appears once with the summed share of its
 * processes' memory. This app and packages stopped within the cooldown are skipped, the home
 * launcher and the default input method are marked protected, and a type whose last boost stopped
 * everything gets an empty list.
 */
package com.ralrobex.spaceplus.boost.engine.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;
import com.ralrobex.spaceplus.boost.engine.data.ProcessEngineManager;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.BoostCooldownChecker;
import com.ralrobex.spaceplus.boost.engine.process.ProcessScanResult;
import com.ralsadex.mig.commonframework.thread.BackgroundExecutor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the running apps with the memory they hold, from ActivityManager, in the background.
 * This app and the apps stopped within the cooldown are left out; the launcher and the input
 * method are kept unchecked.
 */
public class ProcessScanner {
    private final Context context;
    private final ScanConfig config;

    public ProcessScanner(Context context, ScanConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    /**
     * Volatile because the background task reads it while a screen may replace or clear it from
     * another thread.
     */
    private volatile ScanCallback callback;

    public void scan(ScanCallback callback) {
        this.callback = callback;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ProcessScanResult result = new ProcessScanResult(config.type, scanNow());
                // The result is cached before the callback runs, so a screen that detached
                // meanwhile can still read it from ProcessEngineManager.
                ProcessEngineManager.getInstance().putScanResult(config.type, result);
                // Read once into a local so that a detach between the null check and the call
                // cannot null it.
                ScanCallback callback = ProcessScanner.this.callback;
                if (callback != null) {
                    callback.onScanFinished(config.type, result);
                }
            }
        });
    }

    private List<ProcessModel> scanNow() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        Map<String, ProcessModel> models = new LinkedHashMap<String, ProcessModel>();
        // A null process list and a full cooldown both give an empty result rather than null.
        if (infos == null || BoostCooldownChecker.isFullyCooled(config.type)) {
            return new ArrayList<ProcessModel>();
        }
        PackageManager pm = context.getPackageManager();
        String launcher = getLauncher(pm);
        String inputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            // Without pkgList, the package is taken from the process name before any ":" suffix.
            String[] packages = info.pkgList != null ? info.pkgList : new String[]{info.processName.split(":")[0]};
            // A process's memory is split evenly among its packages. For example, 3 packages
            // sharing 30,720,000 bytes get 10,240,000 each; integer division drops any remainder.
            long size = getPss(am, info.pid) / packages.length;
            for (String pkg : packages) {
                if (pkg.equals(context.getPackageName()) || BoostCooldownChecker.isCooling(config.type, pkg)) {
                    continue;
                }
                ProcessModel model = models.get(pkg);
                if (model == null) {
                    model = new ProcessModel();
                    model.type = config.type;
                    model.setPackageName(pkg);
                    String label = AppInfoUtils.getAppLabel(context, pkg);
                    model.setName(TextUtils.isEmpty(label) ? pkg : label);
                    try {
                        model.systemApp = (pm.getApplicationInfo(pkg, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    } catch (PackageManager.NameNotFoundException e) {
                        model.systemApp = false;
                    }
                    // DEFAULT_INPUT_METHOD is a "package/class" component string, so the package
                    // matches only together with the slash, not as a bare prefix of a longer name.
                    model.setProtected(pkg.equals(launcher) || (inputMethod != null && inputMethod.startsWith(pkg + "/")));
                    models.put(pkg, model);
                }
                // Adds to any share already collected from another process of the same package.
                model.setMemorySize(model.getMemorySize() + size);
            }
        }
        return new ArrayList<ProcessModel>(models.values());
    }

    /** A screen going away detaches its callback (null). */
    public void setScanCallback(ScanCallback callback) {
        this.callback = callback;
    }

    /** Proportional set size of a process in bytes; 0 when the system does not tell. */
    private static long getPss(ActivityManager am, int pid) {
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        // getTotalPss reports kilobytes, hence the factor 1024.
        return infos == null || infos.length == 0 || infos[0] == null ? 0 : infos[0].getTotalPss() * 1024L;
    }

    private static String getLauncher(PackageManager pm) {
        ResolveInfo home = pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        // Null when no home activity resolves; in that case no package is protected as the
        // launcher.
        return home == null || home.activityInfo == null ? null : home.activityInfo.packageName;
    }

    public interface ScanCallback {
        void onScanFinished(int type, Object result);
    }
}
