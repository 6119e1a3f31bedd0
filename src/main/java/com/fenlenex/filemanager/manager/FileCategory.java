package com.fenlenex.filemanager.manager;

import android.content.Context;

import com.b.a.task.CacheTask;
import com.b.a.task.CategoryCacheTask;
import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.TaskInfo;
import com.ralsadex.mig.commonframework.thread.BackgroundExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The category on screen: -1 none, 0 recent, 1 images, 2 video, 3 audio, 4 Download, 5
 * Bluetooth, 6 archives, 7 APKs, 8 documents, 9 favorites. locationType says what the list shows:
 * 1 a category, 2 a folder.
 */
public class FileCategory {
    public static int currentCategory = -1;
    public static int locationType = 0;
    /** The home tiles' counts by category, as last counted. */
    public static HashMap<Integer, String> categoryCounts = new HashMap<>();
    private static final FileCategory INSTANCE = new FileCategory();

    /** The one counter of the home's categories. */
    public static FileCategory getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Counts the files of categories 0-9 again in the background; the listener hears each count
     * (getCategoryIndex, the count in getSearchContent) of this round only and is not kept.
     */
    public void addListener(final CategoryListener listener) {
        categoryCounts.clear();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileManagerApplication app = FileManagerApplication.getInstance();
                for (int i = 0; i <= 9; i++) {
                    String key = String.valueOf(i);
                    synchronized (CacheTask.class) {
                        new CategoryCacheTask(app, i, null).run();
                    }
                    List<FileInfo> files = app.fileCache.get(key);
                    int count = 0;
                    for (int j = 0; files != null && j < files.size(); j++) {
                        count += files.get(j).getFileIsTitle() ? 0 : 1;
                    }
                    TaskInfo info = new TaskInfo(app, null, 18);
                    info.setCategoryIndex(i);
                    info.setSearchContent(String.valueOf(count));
                    listener.onCountUpdated(info);
                }
            }
        });
    }

    public interface CategoryListener {
        void onCountUpdated(TaskInfo info);
    }

    /** The Download (4) or Bluetooth (5) folder of a storage. */
    public static String getCategoryFolder(String storageRoot, int category) {
        return new File(storageRoot, category == 4 ? "Download" : "bluetooth").getPath();
    }
}
