package com.fenlenex.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.fenlenex.filemanager.manager.FavoriteFileManager;
import com.fenlenex.filemanager.manager.FileInfoManager;
import com.fenlenex.filemanager.manager.FileListCache;
import com.fenlenex.filemanager.singleton.TaskResultHandler;
import com.fenlenex.filemanager.task.TaskScheduler;
import com.pelrarel.statistic.StatisticManager;
import com.ralrobex.spaceplus.ad.adver.ad.AdHelper;
import com.ralrobex.spaceplus.antivirus.core.AntivirusInitializer;
import com.ralrobex.spaceplus.app.AppModuleDelegate;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;
import com.ralrobex.spaceplus.boost.BoostEngineModuleDelegate;
import com.ralrobex.spaceplus.boost.BoostModuleDelegate;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.junk.engine.junk.JunkDataManager;
import com.ralrobex.spaceplus.notify.NotifyModuleDelegate;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyBarDelegate;
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralsalia.omadrm.MtkDrmManager;
import com.velvatra.view.DiskCache;
import com.zallaria.updater.CacheUpdater;


/**
 * The file manager's application, named by the manifest. It also holds the file lists' state:
 * the folder or category on screen, the list's mode and status, the caches and the task runner.
 */
public class FileManagerApplication extends SpaceApplication {
    /** The folder on screen; null on the storage list and in a category. */
    public String currentPath;
    /** 1 the files, 2 the private files, 3 adding files to the private ones. */
    public int mode = 1;
    /** The list's status, see SharedPreferenceUtils.getPrefsStatus. */
    public int status = 1;
    /** "listMode" or "gridMode". */
    public String viewBy = "listMode";
    /** In grid mode, 1 shows a file's time, otherwise its size. */
    public int displayMode;
    public boolean showHidden;
    /** The screen that opened the compress dialog (17, 18), reported once; 1 when reported. */
    public int callscreenFlag = 1;
    /** The private screens' mode, read by the dialog that sets files public. */
    public int currentMode;
    /** The creation time of the task the progress dialog shows; the last file operation asked. */
    public long createTaskTime;
    public int operationType;
    /** The media database has the is_drm column and DRM is on. */
    public boolean drmEnabled = MtkDrmManager.isDrmEnabled();
    /** The newest media change already seen, for MediaScanTimer. */
    public long mediaScanTime;
    public DiskCache diskCache;
    public FileListCache fileCache;
    public final FileInfoManager fileInfoManager = new FileInfoManager();
    public final TaskScheduler taskScheduler = new TaskScheduler();
    public TaskResultHandler taskResultHandler;
    /** Home page state: ads kept off, portrait, multi-window, a private-files open pending, the ad category (0 none). */
    public boolean adBlocked;
    public boolean portrait = true;
    public boolean multiWindow;
    public boolean privacyPending;
    public int adCategoryMode;

    public static FileManagerApplication getInstance() {
        return (FileManagerApplication) sInstance;
    }

    public TaskResultHandler getTaskResultHandler() {
        return taskResultHandler;
    }

    public void setTaskResultHandler(TaskResultHandler handler) {
        taskResultHandler = handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The statistics server's address is a setting ("statistic_url" in the cloud config's
        // preferences); unset, records stay cached.
        String statisticUrl = getSharedPreferences(CloudControlManager.PREFS_NAME, MODE_PRIVATE).getString("statistic_url", null);
        if (!TextUtils.isEmpty(statisticUrl)) {
            StatisticManager.getInstance().upload(this, statisticUrl);
        }
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.notification", new NotifyModuleDelegate());
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.app", new AppModuleDelegate());
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.quicknotifybar", new QuickNotifyBarDelegate());
        AdHelper.init(this);
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.cleaner", new DelegateFactory(), 100);
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.junk", JunkDataManager.getInstance());
        AppManager.getInstance();
        diskCache = DiskCache.getInstance(this);
        fileCache = new FileListCache(diskCache);
        new FavoriteFileManager(this).loadFavorites();
        CacheUpdater.initialize();
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.boost", new BoostModuleDelegate());
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.boostengine", new BoostEngineModuleDelegate());
        AntivirusInitializer.init();
        startService(new Intent(this, InitializeService.class).setAction("com.fenlenex.filemanager.service.action.INIT").putExtra("data", new Bundle()));
        new InitializeService().init(this);
    }
}
