package com.fenlenex.filemanager.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.TaskInfo;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SafeCountManager {
    private static SafeCountManager INSTANCE = new SafeCountManager();
    public static long lastTimestamp = 1L;
    public static int sortOrder = 1;
    public static boolean showHidden = false;
    public static int selectedIndex = -1;
    public static int viewMode = 1;
    public static boolean  isSelecting = false;
    public static boolean isRefreshing = false;
    private ExecutorService executor;
    private HashMap<String, Long> fileTimes;
    public FileManagerApplication app;
    private SafeCountManager() {
        executor = Executors.newFixedThreadPool(3);
        fileTimes = new HashMap<String, Long>();
        app = FileManagerApplication.getInstance();
    }
    /**
     * The context is ignored. One shared instance is built when the class loads.
     */
    public static SafeCountManager getInstance(Context context) {
        return INSTANCE;
    }

    public interface SafeCountCallback{
        void onSafeCount(TaskInfo taskInfo);
    }

    /**
     * Only queues a TaskInfo carrying the callback on the application's task queue. Nothing is
     * counted on the calling thread.
     */
    public void requestSafeCount(SafeCountCallback callback){
        TaskInfo taskInfo = new TaskInfo(app,null, 39);
        taskInfo.setSafeCountCallback(callback);
        app.taskScheduler.submit(taskInfo);
    }

    /**
     * Counts the media files flagged as private; 0 outside privacy mode.
     */
    public static int countPrivateFiles(Context context){
        int count = 0;
        if (!CommonUtils.isInPrivacyMode(context)) {
            return count;
        }

        Uri filesUri = MediaStore.Files.getContentUri("external");
        String[] columns = new String[]{"count(*)"};
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("tct_is_private = ");
        // The flag is compared against the quoted SQL string '1' produced by
        // appendEscapedSQLString.
        DatabaseUtils.appendEscapedSQLString(whereClause, String.valueOf(1));
        String sWhere = whereClause.toString();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(filesUri,
                    null, sWhere, null,
                    null);
            if (cursor != null) {
                // The result is the cursor's row count over all columns (null projection). Any
                // query exception leaves count at 0.
                count = cursor.getCount();
            }
        } catch (Exception e) {
        }
        return count;
    }

}
