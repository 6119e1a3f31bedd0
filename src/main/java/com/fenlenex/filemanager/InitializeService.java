/*
 * Sets up process-wide hooks and ad preferences for the app. init registers a network sensor, a
 * close-system-dialogs receiver and a screen receiver on the given context, fills in missing
 * notification timestamps, and sets network system properties. Intents handled on the worker
 * thread carry a "data" bundle with two ad flags. For the INIT action, the service then copies the
 * ad-wall style into another preference, starts Crashlytics, installs the crash handler and sets
 * the network properties again. The home-key path of the dialog receiver writes checkType through
 * setCheckType.
 */
package com.fenlenex.filemanager;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.CrashHandler;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.boost.BoostPreferences;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import com.ralrobex.spaceplus.notify.NotifyHelper;
import com.ralrobex.spaceplus.util.ScreenStateMonitor;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.crashlytics.android.Crashlytics;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.network.NetworkHelper;

import java.io.File;

import io.fabric.sdk.android.Fabric;
import com.ralrobex.spaceplus.ad.check.AdAvailability;

/**
 * 初始化服务 主要内容
 * 1. init(): 注册网络状态/系统对话框/锁屏监听, 并更新部分时间标志位
 * 2. 收到 INIT action 时: 记录广告墙样式, 初始化 crash report 与网络配置
 * <p/>
 * 3. setCheckType(): 监听 home 键时记录状态
 */
public class InitializeService extends IntentService {
    /**
     * Ad flags copied from the latest intent's "data" bundle before the action is checked; only
     * initAds reads them.
     */
    private boolean adFunctionOpen;
    private boolean adWallOpen;
    private BroadcastReceiver dialogReceiver;
    /**
     * 参数标识: 用于判断当前 checkService 的处理类型
     */
    private int checkType = 0;
    private Context appContext;
    private Handler handler = null;

    public InitializeService() {
        super("InitializeService");
    }

    /**
     * 初始化入口
     *
     * @param context
     */
    public void init(Context context) {
        initServices(context);
        configureNetwork();
        appContext = context;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            Bundle bundle = intent.getBundleExtra("data");
            // The intent must carry a "data" bundle, because getBundleExtra returns null otherwise
            // and this call throws.
            adFunctionOpen = bundle.getBoolean("isadfuncationopen");
            adWallOpen = bundle.getBoolean("isadwallopen");
            // The flags are stored for any action, but only the INIT action acts on them.
            if ("com.fenlenex.filemanager.service.action.INIT".equals(action)) {
                initAds();
            }
        }
    }

    private void initAds() {
        // This marker is written on every INIT, whether or not either ad flag is set.
        SharedPrefsUtils.putJunkInt(SpaceApplication.getInstance(), "files_lite_zhike_all_ad_open_used", 1);
        // Style values 0 to 6 are copied unchanged, e.g. style 3 stores 3; any other value, or
        // both flags off, leaves the target key as it was.
        if (adFunctionOpen || adWallOpen) {
            int adWallStyle = SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_adwall_ad_style", 0);
            if (adWallStyle == 1) {
                SharedPrefsUtils.putJunkInt(SpaceApplication.getInstance(), "files_lite_ad_wall_onr_or_two", 1);
            } else if (adWallStyle == 2) {
                SharedPrefsUtils.putJunkInt(SpaceApplication.getInstance(), "files_lite_ad_wall_onr_or_two", 2);
            } else if (adWallStyle == 0) {
                SharedPrefsUtils.putJunkInt(SpaceApplication.getInstance(), "files_lite_ad_wall_onr_or_two", 0);
            } else if (adWallStyle == 3) {
                SharedPrefsUtils.putJunkInt(SpaceApplication.getInstance(), "files_lite_ad_wall_onr_or_two", 3);
            } else if (adWallStyle == 4) {
                SharedPrefsUtils.putJunkInt(SpaceApplication.getInstance(), "files_lite_ad_wall_onr_or_two", 4);
            } else if (adWallStyle == 5) {
                SharedPrefsUtils.putJunkInt(SpaceApplication.getInstance(), "files_lite_ad_wall_onr_or_two", 5);
            } else if (adWallStyle == 6) {
                SharedPrefsUtils.putJunkInt(SpaceApplication.getInstance(), "files_lite_ad_wall_onr_or_two", 6);
            }
        }

            try {
                // A Fabric failure is swallowed, so crash reporting and network setup below still
                // run.
                Fabric.with(this, new Crashlytics());
            } catch (Exception e) {
                // ignore
            }

        initCrashReporting();
        configureNetwork();
    }

    /**
     * 网络相关系统属性配置
     */
    private void configureNetwork() {
        try {
            // Loads and initializes the AsyncTask class on the calling thread; a failure is only
            // printed.
            Class.forName("android.os.AsyncTask");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // Applies from API 14 up. These JVM properties turn off HTTP keep-alive and prefer IPv4
        // for connections made after this point in the process, and setting them twice, as init
        // and initAds can, changes nothing.
        if (Build.VERSION.SDK_INT > 13) {
            try {
                System.setProperty("http.keepAlive", "false");
                System.setProperty("java.net.preferIPv4Stack", "true");
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * init 阶段 service 初始化入口
     *
     * @param context
     */
    private void initServices(Context context) {
        // 注册更新网络变化的广播
        NetworkHelper.sharedHelper().registerNetworkSensor(context);
        // 注册home键监听广播器
        registerDialogReceiver(context);
        //注册锁屏广播接收器
        registerScreenReceiver(context);

        // 部分时间标记位更新
        updateTimestamps();
    }

    /**
     * 更新部分 时间戳 标记
     */
    private void updateTimestamps() {
        final long current = System.currentTimeMillis();
        // Zero means never set, so the last-clean times are seeded with now once and kept
        // afterwards, while the app start time is overwritten on every call.
        if (NotifyParamConfigManager.getInstance().getLastJunkCleanTime() == 0) {
            NotifyParamConfigManager.getInstance().setLastJunkCleanTime(current);
        }
        if (BoostPreferences.getInstance().getLastJunkCleanTimeForNotify() == 0) {
            BoostPreferences.getInstance().setLastJunkCleanTimeForNotify(current);
        }
        NotifyParamConfigManager.getInstance().setAppStartTime(System.currentTimeMillis());
    }

    /************************* crash report *******************************************
     */
    private void initCrashReporting() {
        // The path stays empty when storage is not mounted, when the external files directory is
        // null, or when the lookup throws; the handler is initialized either way.
        String crashPath = "";
        try {
            String storageState = Environment.getExternalStorageState();
            if (storageState != null && storageState.equals(Environment.MEDIA_MOUNTED)) {
                // 有sdcard的机器
                File extFileDir = getExternalFilesDir(null);
                if (extFileDir != null) {
                    // E.g. the app's external files directory followed by the separator and
                    // "crash".
                    crashPath = extFileDir + File.separator + "crash";
                }
            }
        } catch (Exception e) {
        } catch (NoSuchMethodError error) {
        }
        CrashHandler.init(getApplicationContext(), crashPath);
    }

    /**
     * 注册接收屏幕唤醒广播
     *
     * @param context
     */
    private void registerScreenReceiver(Context context) {
        BroadcastReceiver mReiceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                }

                if (AdAvailability.isNetworkConnected()) {
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(mReiceiver, filter);
    }

    /**
     * 监听 系统对话/桌面键 针对
     * 1. home 键
     * 2. 最近任务键
     *
     * @param context
     */
    private void registerDialogReceiver(Context context) {
        dialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Only close-system-dialogs broadcasts with a home-key or recent-apps reason
                    // act; other reasons fall through.
                    if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                        String reason = intent.getStringExtra("reason");
                        if (ScreenStateMonitor.REASON_HOME_KEY.equals(reason)) {
                            // The home key sets checkType to -1, calls report(true) and then
                            // clears the static reportPending flag, runs the notification checks
                            // and forwards the reason; recent apps only runs the checks and
                            // forwards.
                            InitializeService.this.setCheckType(-1);
                            DataReportManager.getInstance().report(true);
                            DataReportManager.reportPending = false;
                            NotifyHelper.runNotifyChecks();
                            ScreenStateMonitor.getInstance().onReason(ScreenStateMonitor.REASON_HOME_KEY);

                        } else if (ScreenStateMonitor.REASON_RECENT_APPS.equals(reason)) {
                            NotifyHelper.runNotifyChecks();
                            ScreenStateMonitor.getInstance().onReason(ScreenStateMonitor.REASON_RECENT_APPS);
                        }
                    }
                } catch (Throwable e) {
                    if (DebugUtils.isDebug()) {
                        NLog.printStackTrace(e);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(dialogReceiver, filter);
    }

    /**
     * 添加监听类型
     *
     * @param checkType
     */
    public void setCheckType(int checkType) {
        // Stored on this service instance; the home-key branch of the dialog receiver sets it to
        // -1.
        this.checkType = checkType;
    }

}
