/*
 * Rebuilds the cached listing of one folder and stores it in the application's fileCache, keyed by
 * the folder path. run lists the folder through its translated form first and falls back to the
 * path as given. It then builds a FileInfo for each entry, taking its MIME type from a per-folder
 * map. Off external storage in privacy mode, run asks the privacy helper whether each file is
 * private. completed ends up true only when the new list differs from the cached one.
 * computePriority ranks the task against the folder currently shown.
 */
package com.b.a.task;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dralafen.updater.log.Logger;
import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.manager.FileCategory;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.manager.PrivacyController;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.FileUtils;
import com.fenlenex.filemanager.utils.PrivacyModeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PathCacheTask extends CacheTask {

    private Context context;
    /**
     * Folder to list; also the cache key and the value of getKey.
     */
    private String path;

    /**
     * Passes 0 as the initial priority; the callback is kept for notifyListener.
     */
    public PathCacheTask(Context context, String path, TaskCallback callback) {
        super(0);
        this.context = context;
        this.path = path;
        setListener(callback);
    }

    @Override
    public String toString() {
        return "FileCacheUpdateTask# mPath: " + path + ", priority: " + getPriority();
    }

    @Override
    public void run() {
        String tempPath = path;

        // A null or empty path ends run before the cache is touched, so completed keeps its
        // previous value.
        if (null == tempPath || tempPath.isEmpty()) {
            Logger.warn("FileCacheUpdateTask.run()# invalid path. path: " + tempPath);
            return;
        }

        FileManagerApplication app = FileManagerApplication.getInstance();
        ObserverManager observerManager = ObserverManager.getInstance();
        // Private flags are looked up only for paths that are not on external storage, and only
        // while privacy mode is on.
        boolean isPrivacyPath = !CommonUtils.isExternalStorage(tempPath, observerManager)
                && CommonUtils.isInPrivacyMode(app);
        PrivacyModeHelper privacyModeHelper = new PrivacyController(app).getPrivacyHelper();

        File f = new File(tempPath);
        final String validMountPoint = f.getAbsolutePath();
        final String translatedMountPoint;
        File[] files;
        if (f.exists()) {
            final File translatedFile = Environment.maybeTranslateEmulatedPathToInternal(f);
            translatedMountPoint = translatedFile.getAbsolutePath();
            files = translatedFile.listFiles();
            if (files == null || 0 == files.length) {
                files = f.listFiles();
            }
        } else {
            // For a missing folder, files stays null, so the loop is skipped and an empty list is
            // compared and stored under the path.
            translatedMountPoint = null;
            files = null;
        }

        List<FileInfo> fileInfoList = new ArrayList<>();

        if (files != null) {
            // One map serves the whole folder and is looked up by each entry's absolute path. A
            // missing or empty entry leaves mimeType null.
            Map<String, String> mimeTypeMap = FileUtils.getMimeTypeMap(context, tempPath);
            for (File newFile : files) {
                // Returning here skips the cache update entirely.
                if (isCanceled()) {
                    Logger.info("FileCacheUpdateTask.run()# canceled. 1 mPath: " + path);
                    return;
                }

                String mimeType = null;
                String filePath = newFile.getAbsolutePath();
                if (mimeTypeMap != null) {
                    mimeType = mimeTypeMap.get(filePath);

                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = null;
                    }
                }
                final boolean isDirectory = newFile.isDirectory();
                final boolean isHidden = newFile.isHidden();
                FileInfo fileInfo = null;
                // Directories, and every entry when privacy does not apply, use the overload
                // without a private flag. Only files on a privacy path are checked one by one.
                if (isDirectory || !isPrivacyPath) {
                    fileInfo = FileUtils.createFileInfo(context, newFile, translatedMountPoint,
                            validMountPoint, mimeType, isHidden, false);
                } else {
                    boolean isPrivate = PrivacyController.isFilePrivate(privacyModeHelper, filePath);
                    fileInfo = FileUtils.createFileInfo(context, newFile, translatedMountPoint,
                            validMountPoint, mimeType, isHidden, false, isPrivate);
                }
                fileInfoList.add(fileInfo);
            }
        }

        String key = tempPath;
        // An empty folder stores its empty list, so the list on screen empties too. Compared
        // before put replaces the entry. Otherwise the new list would always match itself.
        setCompleted(!app.fileCache.isSameWithCache(key, fileInfoList));
        app.fileCache.put(key, fileInfoList);
    }

    @Override
    public String getKey() {
        return path;
    }

    /**
     * Gives 2 to the folder currently shown. When nothing is shown, a storage root gets 1. While a
     * folder is shown, any folder below it and its parent each get 1. Example: with /s/A shown,
     * /s/A/B gets 1 through the prefix test with "/", /s/AB does not pass that test, and /s gets 1
     * as the parent unless /s/A is itself a storage root. Everything else gets 0.
     */
    @Override
    public void computePriority() {
        FileManagerApplication app = FileManagerApplication.getInstance();
        if (CommonUtils.isPathMode(app.currentPath)
                && path != null && path.equals(app.currentPath)) {
            setPriority(2);
        } else if (null == app.currentPath && FileCategory.currentCategory == -1) {
            boolean isStorageRoot = path != null
                    && (path.equals(ObserverManager.getInstance().getPrimaryStoragePath())
                    || path.equals(ObserverManager.getInstance().getSecondaryStoragePath()));
            setPriority(isStorageRoot ? 1 : 0);
        } else if (CommonUtils.isPathMode(app.currentPath)) {
            // parent folder of the current folder, unless the current folder is a storage root
            boolean isParentFolder = !app.currentPath.equals(ObserverManager.getInstance().getPrimaryStoragePath())
                    && !app.currentPath.equals(ObserverManager.getInstance().getSecondaryStoragePath())
                    && new File(app.currentPath).getParent().equals(path);
            setPriority(path != null && path.startsWith(app.currentPath + "/") ? 1 : (isParentFolder ? 1 : 0));
        } else {
            setPriority(0);
        }
    }
}
