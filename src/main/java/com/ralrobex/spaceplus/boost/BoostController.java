/*
 * Runs one app-stopping boost session and its floating view, as a process-wide singleton.
 * startBoost registers a receiver for the boost action broadcast and a Home-key receiver, then
 * starts the view. Each "one" broadcast removes a package from the cached scan result, records it
 * in stoppedPackages and tells the view. "finish" or "abnormal_finish" calls onFinish on the view
 * and, on API 24 and up, may open the finish screen at once. Otherwise the view's onBoostResult
 * opens it, schedules onDelayElapsed on the main thread and hands the result to a one-shot
 * callback. A Home press aborts through finishBoost.
 */
package com.ralrobex.spaceplus.boost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.boost.engine.process.BoostCooldownChecker;
import com.ralrobex.spaceplus.boost.engine.process.ProcessScanResult;
import com.ralrobex.spaceplus.boost.engine.data.ProcessEngineManager;
import com.ralrobex.spaceplus.boost.util.AccessibilityUtils;
import com.ralrobex.spaceplus.boost.view.DefaultBoostView;
import com.ralrobex.spaceplus.boost.view.MiuiBoostView;
import com.ralrobex.spaceplus.boost.view.rocket.RocketCallbacks;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralsadex.framework.log.NLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Acts as the RocketStateListener handed to the view in onBoostStart, so the view reports its
 * result back through onBoostResult.
 */
public class BoostController implements RocketCallbacks.RocketStateListener {

    public static final String TAG = BoostController.class.getSimpleName();
    /**
     * Chosen once in the constructor by device model, and receives every UI callback of the
     * session.
     */
    private Callback boostView;
    private Context context;
    /**
     * The last package reported by a "one" broadcast, used to drop an immediate repeat. For
     * example, the sequence A, A, B records [A, B], but A, B, A records [A, B, A].
     */
    public String currentPackage;
    private ForceStopReceiver forceStopReceiver;
    private RocketCallbacks.RocketStateListener boostCallback;
    /**
     * Filled by ForceStopReceiver, then copied into the finish intent and cleared in
     * sendFinishIntent.
     */
    private List<String> stoppedPackages = new ArrayList<>();
    /**
     * Set by startBoost; picks which branch of sendFinishIntent runs and which activity it opens.
     */
    private Class targetClass;
    private BroadcastReceiver homeKeyReceiver;
    /**
     * Bound to the main looper, so onDelayElapsed runs on the UI thread whichever thread schedules
     * it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private static final AtomicReference<BoostController> instance = new AtomicReference<>();

    /**
     * Keeps the application context, so the singleton holds no activity. A device model starting
     * with "MI" gets MiuiBoostView; any other model, or an empty one, gets DefaultBoostView.
     */
    private BoostController(Context context) {
        this.context = context.getApplicationContext();
        if (!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.startsWith("MI")) {
            boostView = new MiuiBoostView(this.context);
            if (DebugUtils.isDebug()) {
                NLog.e(TAG, "悬浮窗采用兼容方案");
            }
        } else {
            boostView = new DefaultBoostView(this.context);
        }
    }

    /**
     * Lock-free creation. If two threads race, the loser's compareAndSet fails, the loop reads
     * again and returns the winner's instance, and the extra controller is dropped. The context
     * only matters on the first successful creation.
     */
    public static final BoostController getInstance(Context context) {
        BoostController inst;
        do {
            inst = instance.get();
            if (inst != null) {
                return inst;
            }
            inst = new BoostController(context);
        } while (!instance.compareAndSet(null, inst));
        return inst;
    }

    @Override
    public void onBoostResult(boolean success, Object data) {
        sendFinishIntent();
        if (success) {
            scheduleCallback(1000);
        }
        if (boostCallback != null) {
            boostCallback.onBoostResult(success, data);
            // Cleared after one delivery, so a callback set through setBoostCallback hears at most
            // one result.
            boostCallback = null;
        }
    }

    /**
     * Registers both receivers before the view starts, so stop broadcasts sent during the
     * animation are caught. count and extraPercent go to the view as totalCount and extraPercent.
     * Any exception is printed and swallowed.
     */
    public void startBoost(int count, Class target, int layoutId, int extraPercent) {
        try {
            registerForceStopReceiver();
            registerHomeKeyReceiver();
            targetClass = target;
            boostView.onBoostStart(layoutId, this, count, extraPercent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters both receivers, then asks the view for onDelayElapsed after delay ms. It opens
     * no finish screen.
     */
    public void finishBoost(int delay) {
        unregisterForceStopReceiver();
        unregisterHomeKeyReceiver();
        scheduleCallback(delay);
    }

    /**
     * For QuickBoostActivity it only sends a local "action_launch_activity" broadcast, and only
     * while the app has a current activity; stoppedPackages is left untouched. Every other target
     * is launched with a "finish" category and the list of stopped packages.
     */
    private void sendFinishIntent() {
        Intent finishIntent = null;
        if (targetClass == QuickBoostActivity.class) {
            if (SpaceApplication.getInstance().getCurrentActivity() != null) {
                Intent intent = new Intent("action_launch_activity");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        } else if (targetClass == AbnormalAppActivity.class) {
            finishIntent = new Intent(context, targetClass);
            // NEW_TASK is required because the start comes from the application context rather
            // than an activity.
            finishIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finishIntent.putExtra("category", "finish");
            // Copies into a fresh list before the clear below, so the intent keeps the names.
            ArrayList<String> stopedPkgNameList = new ArrayList<String>();
            stopedPkgNameList.addAll(stoppedPackages);
            finishIntent.putStringArrayListExtra("stoped_pkgname_list", stopedPkgNameList);
            stoppedPackages.clear();
            ActivityLauncher.startActivity(context, finishIntent);
        } else {
            finishIntent = new Intent(context, targetClass);
            finishIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finishIntent.putExtra("category", "finish");
            ArrayList<String> stopedPkgNameList = new ArrayList<String>();
            stopedPkgNameList.addAll(stoppedPackages);
            finishIntent.putStringArrayListExtra("stoped_pkgname_list", stopedPkgNameList);
            stoppedPackages.clear();
            ActivityLauncher.startActivity(context, finishIntent);
        }
    }

    private void scheduleCallback(int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (boostView != null) {
                    boostView.onDelayElapsed();
                }
            }
        }, delay);
    }

    /**
     * Calls AppOpsManager.checkOp(int, int, String) through reflection with this process's uid and
     * package, and returns the mode it reports. Before KitKat, or on any failure, it returns -1.
     */
    private static int getAppOpsMode(Context context, int ops) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Object appOps = context.getSystemService(Context.APP_OPS_SERVICE);
            Class appOpsClass = appOps.getClass();
            Class[] parameterTypes = new Class[3];
            parameterTypes[0] = Integer.TYPE;
            parameterTypes[1] = Integer.TYPE;
            parameterTypes[2] = String.class;
            try {
                Method checkOp = appOpsClass.getDeclaredMethod("checkOp", parameterTypes);
                Object[] arguments = new Object[3];
                arguments[0] = ops;
                arguments[1] = Binder.getCallingUid();
                arguments[2] = context.getPackageName();
                return (Integer) checkOp.invoke(appOps, arguments);
            } catch (Throwable ignored) {
            }
        }
        // With -1 as the fallback, the callers' "!= 0" test treats a failed check the same as a
        // mode that isn't 0.
        return -1;
    }

    /**
     * The view side of a session. onBoostStart comes first, then onAppStopped for each newly
     * stopped package, then onFinish, then onDelayElapsed once the scheduled delay ends.
     */
    public interface Callback {
        /**
         * call back by controller or launcher that boost has start
         */
        void onBoostStart(int layoutId, RocketCallbacks.RocketStateListener mainTask, int totalCount, int extraPercent);

        /**
         * call back by controller that boost app has start
         */
        void onAppStopped(String pkgName, String appName);

        /**
         * call back by controller that most boost has been done
         */
        void onFinish();

        /**
         * call back by controller or plugin that all ui task has done
         */
        void onDelayElapsed();

    }

    /**
     * The action ForceStopReceiver listens for; it is read when registerForceStopReceiver runs.
     */
    public  static String boostAction = MonitorAccessibilityService.ACTION_BOOST;
    class ForceStopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // One broadcast action carries several events, told apart by this extra.
                String action = intent.getStringExtra("action");
                if ("one".equals(action)) {
                    String packageName = intent.getStringExtra("force_stop_package");
                    // Keeps the cached scan result for key 1 in step by dropping the package that
                    // was just stopped.
                    ProcessScanResult dataModel = (ProcessScanResult) ProcessEngineManager.getInstance().getScanResult(1);
                    if (dataModel != null) {
                        dataModel.removeByPackage(packageName);
                    }

                    // An empty currentPackage or a different package counts as new; a repeat of
                    // the last package skips recording and the view update.
                    if (TextUtils.isEmpty(currentPackage) || !currentPackage.equals(packageName)) {
                        stoppedPackages.add(packageName);
                        currentPackage = packageName;
                        if (boostView != null) {
                            String appName = AppInfoUtils.getAppLabel(context, packageName);
                            // Falls back to the package name when the app has no label.
                            appName = TextUtils.isEmpty(appName) ? packageName : appName;
                            boostView.onAppStopped(packageName, appName);
                        }
                        if (DebugUtils.isDebug()) {
                            NLog.e(TAG, "超级加速杀应用:%s", packageName);
                        }
                    }
                } else if ("finish".equals(action)) {
                    if (DebugUtils.isDebug()) {
                        NLog.e(TAG, "FORCE_STOP_FINISH_KEY");
                    }
                    if (boostView != null) {
                        boostView.onFinish();
                    }

                    // 24: app op for drawing over other apps
            		if (getAppOpsMode(context,24) != 0 && Build.VERSION.SDK_INT >= 24) {
            			sendFinishIntent();
            		}
                } else if ("abnormal_finish".equals(action)) {
                    if (DebugUtils.isDebug()) {
                        NLog.e(TAG, "超级加速杀应用FORCE_STOP_ABNORMAL_FINISH");
                    }
                    if (boostView != null) {
                        boostView.onFinish();
                    }

					if(getAppOpsMode(context,24) != 0 && Build.VERSION.SDK_INT >= 24){
						sendFinishIntent();
					}
                } 
            }
        }
    }

    /**
     * The highest priority puts this receiver first when the broadcast is delivered in order. Each
     * call creates and registers a fresh receiver.
     */
    private void registerForceStopReceiver() {
        forceStopReceiver = new ForceStopReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(boostAction);
        intentFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(forceStopReceiver, intentFilter);
    }

    /**
     * Catches the error from unregistering a receiver that isn't registered, and nulls the field
     * either way, so repeated calls do nothing harmful.
     */
    private void unregisterForceStopReceiver() {
        if (null != forceStopReceiver) {
            try {
                context.unregisterReceiver(forceStopReceiver);
            } catch (Exception e) {
                if (DebugUtils.isDebug()) {
                    NLog.printStackTrace(e);
                }
            }
        }
        forceStopReceiver = null;
    }


    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is what the system sends on a Home press.
     * This receiver aborts the session: it reports the close, clears the running flag for key 1,
     * and unregisters both receivers, including itself, through finishBoost.
     */
    class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    try {
                        AccessibilityUtils.reportAction("close_force_stop_app", null);
                        BoostCooldownChecker.setRunning(1, false);
                        finishBoost(1000);
                    } catch (Exception e) {

                    }
                    // Outside the try, so the pending callback is dropped even if the abort steps
                    // throw; that caller then gets no result.
                    boostCallback = null;
                }
            }
        }
    }

    public void registerHomeKeyReceiver() {
        homeKeyReceiver = new HomeKeyReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeKeyReceiver, intentFilter);
    }

    public void unregisterHomeKeyReceiver() {
        if (null != homeKeyReceiver) {
            try {
                context.unregisterReceiver(homeKeyReceiver);
            } catch (Exception e) {
                if (DebugUtils.isDebug()) {
                    NLog.printStackTrace(e);
                }
            }
        }
        homeKeyReceiver = null;
    }

    /**
     * One-shot: onBoostResult clears it after one delivery, and so does a Home press.
     */
    public void setBoostCallback(RocketCallbacks.RocketStateListener boostCallback) {
        this.boostCallback = boostCallback;
    }

}
