/*
 * Keeps a background service running that reacts to check requests and to system broadcasts.
 * launch starts it with a "service_check_type" extra. onStartCommand passes that type in turn to
 * the notification handler, the uninstall-residue scan, the boost handler and a strategy trigger.
 * onCreate runs app init and registers picture, screen and clean-screen receivers; onDestroy
 * unregisters them and schedules a restart 500 ms later. The service returns START_STICKY, so the
 * system may recreate it.
 */
package com.fenlenex.filemanager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.strategy.StrategyManager;
import com.ralrobex.spaceplus.base.utils.AppInitHelper;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.boost.listener.BoostScreenListener;
import com.ralrobex.spaceplus.boost.receiver.ScreenBroadcastReceiver;
import com.ralrobex.spaceplus.boost.service.BoostServiceHandler;
import com.ralrobex.spaceplus.junk.view.uninstall.UninstallResidualHelper;
import com.ralrobex.spaceplus.notify.NotifyHelper;
import com.ralrobex.spaceplus.notify.NotifyServiceHandler;
import com.ralrobex.spaceplus.util.ReceiverUtils;
import com.ralsadex.framework.log.NLog;
import com.fenlenex.filemanager.receiver.CleanScreenReceiver;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SecularService extends Service {
    private BroadcastReceiver pictureReceiver;
    private BroadcastReceiver screenReceiver;
    private CleanScreenReceiver cleanScreenReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A failure in any handler is printed, and the service still returns START_STICKY.
            processIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a kill, the system may recreate the service with a null intent; processIntent
        // returns early on null.
        return START_STICKY;
    }

    private void scanUninstallResidue(int checkType, Intent intent) {
        switch (checkType) {
            // Type 6 reads a "pkgnames" string list, and a missing list skips the scan.
            case 6:

                ArrayList<String> pkgNamelist = intent
                        .getStringArrayListExtra("pkgnames");
                if (pkgNamelist != null) {
                    UninstallResidualHelper helper = new UninstallResidualHelper();
                    helper.scanUninstallRemainFile(pkgNamelist);
                }
                break;
        }
    }

    private void processIntent(Intent intent) throws Exception {
        if (null == intent) {
            return;
        }
        // The restart intent from scheduleRestart has no extras, so it stops here and only
        // recreates the service; intents from launch always carry the type.
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        // A missing type defaults to 0, and the same value goes to each handler below in this
        // order.
        int checkType = bundle.getInt("service_check_type", 0);
        NotifyServiceHandler.handle(checkType);
        scanUninstallResidue(checkType, intent);
        BoostServiceHandler.handle(checkType, intent);
        StrategyManager.getInstance().trigger("1");
    }

    @Override
    public void onDestroy() {
        // Receivers are released before the restart is queued; the restarted instance registers
        // its own in onCreate.
        unregisterReceivers();
        scheduleRestart();
        super.onDestroy();
    }

    private void scheduleRestart() {
        // Service 被销毁 500ms 后重新启动
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Single-shot timer: let its thread end once this task finishes.
                timer.cancel();
                Intent intent = new Intent();
                intent.setClass(SecularService.this, SecularService.class);
                try {
                    // Uses the application instance rather than this destroyed service; a failure
                    // is ignored and nothing retries.
                    SpaceApplication.getInstance().startService(intent);
                } catch (Exception e) {
                }
            }
        };
        timer.schedule(task, 500);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("SecularService", "onCreate: ");
        // App-wide init runs before the receivers are registered, on every creation, restarts
        // included.
        AppInitHelper.init();
        registerReceivers();
    }

    private void registerReceivers() {
        pictureReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)
                        || Intent.ACTION_SCREEN_ON.equals(action)
                        || Intent.ACTION_POWER_CONNECTED.equals(action)
                        || Intent.ACTION_POWER_DISCONNECTED.equals(action)
                        || Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)
                        || Intent.ACTION_BATTERY_CHANGED.equals(action)) {

                } else if ("android.hardware.action.NEW_PICTURE".equals(action)
                        || "com.android.sk_camera.NEW_PICTURE".equals(action)) {
                    // A new-picture broadcast triggers a storage notification check; the log line
                    // appears only in debug builds.
                    if (DebugUtils.isDebug()) {
                        NLog.i("SecularService", "ACTION_NEW_PICTURE");
                    }
                    NotifyHelper.checkStorageNotify();
                }
            }
        };
        IntentFilter pictureFileter = new IntentFilter();
        try {
            // From API 14 the standard camera action is used, otherwise the vendor one, so only
            // one picture action is registered.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                pictureFileter.addAction("android.hardware.action.NEW_PICTURE");
            } else {
                pictureFileter.addAction("com.android.sk_camera.NEW_PICTURE");
            }
            // addDataType throws a checked exception on a malformed MIME type, hence the try; the
            // receiver is registered even if the call fails.
            pictureFileter.addDataType("image/*");
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerReceiver(pictureReceiver, pictureFileter);

        // The returned receiver is kept so unregisterReceivers can release it.
        screenReceiver = ScreenBroadcastReceiver.register(this, new BoostScreenListener());

        registerCleanScreenReceiver();
    }

    private void registerCleanScreenReceiver() {
        cleanScreenReceiver = new CleanScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(cleanScreenReceiver, filter);
    }

    private void unregisterReceivers() {
        // Each receiver is nulled after release, so a second call does nothing.
        if (null != pictureReceiver) {
            ReceiverUtils.unregister(this, pictureReceiver);
            pictureReceiver = null;
        }
        if (null != screenReceiver) {
            ReceiverUtils.unregister(this, screenReceiver);
            screenReceiver = null;
        }
        if (null != cleanScreenReceiver) {
            ReceiverUtils.unregister(this, cleanScreenReceiver);
            cleanScreenReceiver = null;
        }
    }

    public static void launch(int checkType) {
        Log.e("SecularService", "launch: devuser1");
        Intent intent = new Intent();
        intent.putExtra("service_check_type", checkType);
        Context context = SpaceApplication.getContext();
        // Uses the application context; a failed start is logged only in debug builds and is not
        // retried.
        try {
            intent.setClass(context, SecularService.class);
            context.startService(intent);
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                NLog.printStackTrace(e);
            }
        }
    }
}
