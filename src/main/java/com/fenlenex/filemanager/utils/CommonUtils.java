package com.fenlenex.filemanager.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.manager.FileCategory;
import com.fenlenex.filemanager.manager.FileListCache;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.presenter.TaskCallback;
import com.velvatra.view.BottomDefinedProgressbar;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

/**
 * Where the file lists are (category or folder, list or grid, status), what this device
 * supports, and small shared helpers.
 */
public class CommonUtils {
    private static Boolean tctPrivateColumn;

    public static boolean isCategoryMode() {
        return FileCategory.currentCategory != -1;
    }

    public static boolean isPathMode() {
        return isPathMode(FileManagerApplication.getInstance().currentPath);
    }

    public static boolean isPathMode(String currentPath) {
        return !TextUtils.isEmpty(currentPath) && !isCategoryMode();
    }

    public static boolean isRecentCategoryMode() {
        return FileCategory.currentCategory == 0;
    }

    public static boolean isFilePathLocation(FileManagerApplication app) {
        return isPathMode(app.currentPath);
    }

    /** The private files screen (mode 2) or adding files to it (mode 3). */
    public static boolean isInPrivacyMode(Context context) {
        int mode = FileManagerApplication.getInstance().mode;
        return isSupportPrivacyMode(context) && (mode == 2 || mode == 3);
    }

    public static boolean isAddPrivateFileMode(FileManagerApplication app) {
        return app.mode == 3;
    }

    public static boolean isPrivateLocation(FileManagerApplication app) {
        return app.mode == 2;
    }

    public static boolean isSupportPrivacyMode(Context context) {
        return isTctPrivateColumn(context);
    }

    /** Whether the media database has the vendor's private-mark column (asked once). */
    public static boolean isTctPrivateColumn(Context context) {
        if (tctPrivateColumn == null) {
            Cursor c = null;
            try {
                c = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                        new String[]{"tct_is_private"}, "0", null, null);
                tctPrivateColumn = c != null;
            } catch (Exception e) {
                tctPrivateColumn = false;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return tctPrivateColumn;
    }

    /** The phone's own storage reports no size (nothing to show for it). */
    public static boolean isPhoneStorageZero() {
        return new File(ObserverManager.getInstance().getPhonePath()).getTotalSpace() == 0;
    }

    public static boolean isSafeBoxSupported(Context context) {
        return true;
    }

    /** Removable storage (SD card or USB), as opposed to the phone's own. */
    public static boolean isExternalStorage(String path, ObserverManager manager) {
        if (path == null) {
            return false;
        }
        for (String root : new String[]{manager.getSdPath(), manager.getExternalPath()}) {
            if (root != null && (path.equals(root) || path.startsWith(root + "/"))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isListMode(FileManagerApplication app) {
        return !isGridMode(app);
    }

    public static boolean isGridMode(FileManagerApplication app) {
        return "gridMode".equals(app.viewBy);
    }

    /** The storage list, where rows are volumes and get no more-menu. */
    public static boolean isNotShowMoreMenuLocation(FileManagerApplication app) {
        return app.currentPath == null && !isCategoryMode();
    }

    /** Choosing where to paste: the rows get no more-menu then. */
    public static boolean isCopyNormalStatus(FileManagerApplication app) {
        return app.fileInfoManager.hasPasteFiles();
    }

    public static SimpleDateFormat getSystemDateFormat(Context context) {
        String format = ((SimpleDateFormat) DateFormat.getDateFormat(context)).toPattern();
        return new SimpleDateFormat(format + " HH:mm");
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static Typeface getRobotoMedium() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static boolean hasM() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean hasN() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean hasBelowN() {
        return !hasN();
    }

    public static boolean hasBelowM() {
        return !hasM();
    }

    /** A safe can be opened with a fingerprint: Android M or later and the permission held. */
    public static boolean isAssociatedFingerprintSupported(Context context) {
        return hasM() && context.checkSelfPermission(android.Manifest.permission.USE_FINGERPRINT)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNormalStatus(FileManagerApplication app) {
        return app.status == 1;
    }

    /** Now, and the same time a day ago, in seconds like the media database's dates. */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000L;
    }

    public static long getYesterdayTime() {
        return getCurrentTime() - 24 * 60 * 60;
    }

    /** Paste, compress and extract tasks show a bar with the bytes done; other long tasks a spinner. */
    public static boolean isShowHorizontalProgressBar(int fileFilter) {
        return fileFilter == 1 || fileFilter == 2 || fileFilter == 34 || fileFilter == 35;
    }

    public static boolean isShowCircularProgressBar(int fileFilter) {
        return !isShowHorizontalProgressBar(fileFilter);
    }

    /** Keeps an AlertDialog open after a button click, until the host dismisses it. */
    public static void fieldDialog(AlertDialog dialog) {
        try {
            Field field = android.app.Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sets the result code and hands the task back to its listener on the main thread. */
    public static void returnTaskResult(final TaskInfo taskInfo, int resultCode) {
        taskInfo.setResultCode(resultCode);
        final TaskCallback listener = taskInfo.getListener();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onTaskResult(taskInfo);
                }
            });
        }
    }

    /** A storage-space request for one volume, drawn into the given views. */
    public static TaskInfo getBaseTaskInfo(FileManagerApplication app, TaskCallback listener, int type,
            int fileFilter, int adapterMode, TextView size, BottomDefinedProgressbar progress, String path,
            TextView percent) {
        TaskInfo info = new TaskInfo(app, listener, type);
        info.setFileFilter(fileFilter);
        info.setAdapterMode(adapterMode);
        info.setStorageViews(size, progress, percent);
        info.setDstPath(path);
        return info;
    }

    /** Adds a file the media scan found to its folder's cached list, if that folder is cached. */
    public static void addCache(FileManagerApplication app, FileInfo fileInfo, FileListCache cache,
            ObserverManager manager, boolean replace) {
        String parent = new File(fileInfo.getFileAbsolutePath()).getParent();
        if (cache.hasCachedPath(parent)) {
            cache.add(parent, fileInfo, replace);
        }
    }
}
