/*
 * Counts media-store files whose tct_is_private column is '1', either in total or for one category
 * row of a private panel. requestSafeCount defers the per-row work to scheduled tasks, each tagged
 * with its row index, while the static countPrivateFiles methods run the queries themselves. The
 * single eagerly created instance also sits beside public static view state.
 */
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
    /**
     * Created at class load, so getInstance ignores its context and always returns this object.
     */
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
    /**
     * Taken from FileManagerApplication when the singleton is built; requestSafeCount submits
     * through its taskScheduler.
     */
    public FileManagerApplication app;
    private SafeCountManager() {
        executor = Executors.newFixedThreadPool(3);
        fileTimes = new HashMap<String, Long>();
        app = FileManagerApplication.getInstance();
    }
    public static SafeCountManager getInstance(Context context) {
        return INSTANCE;
    }

    public interface SafeCountCallback{
        void onSafeCount(TaskInfo taskInfo);
    }

    /** The private categories panel's rows: installers, documents, music, pictures, videos, archives. */
    private static final String[] ROW_SELECTIONS = {
            "_data like '%.apk'",
            "(mime_type like 'text/%' or _data like '%.doc' or _data like '%.docx' or _data like '%.xls' or _data like '%.xlsx' or _data like '%.ppt' or _data like '%.pptx' or _data like '%.pdf')",
            "mime_type like 'audio/%'", "mime_type like 'image/%'", "mime_type like 'video/%'",
            "(_data like '%.zip' or _data like '%.rar' or _data like '%.tar' or _data like '%.7z')"};

    /**
     * Only queues one TaskInfo per panel row carrying the callback on the application's task
     * queue. Nothing is counted on the calling thread.
     */
    public void requestSafeCount(SafeCountCallback callback){
        for (int row = 0; row < ROW_SELECTIONS.length; row++) {
            TaskInfo taskInfo = new TaskInfo(app,null, 39);
            // The row index ties each queued task to one entry of ROW_SELECTIONS, so the six rows
            // queue six tasks.
            taskInfo.setCategoryIndex(row);
            taskInfo.setSafeCountCallback(callback);
            app.taskScheduler.submit(taskInfo);
        }
    }

    /** The private files of one panel row. */
    public static int countPrivateFiles(Context context, int row) {
        if (!CommonUtils.isInPrivacyMode(context)) {
            return 0;
        }
        // row must be 0 to 5; for row 3 the selection is tct_is_private = '1' and mime_type like
        // 'image/%'. The count is the number of rows the cursor holds, and a null cursor counts as
        // 0.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                "tct_is_private = '1' and " + ROW_SELECTIONS[row], null, null);
        int count = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        return count;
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
        // appendEscapedSQLString wraps the value in single quotes, giving tct_is_private = '1',
        // the same test as the per-row query.
        DatabaseUtils.appendEscapedSQLString(whereClause, String.valueOf(1));
        String sWhere = whereClause.toString();
        Cursor cursor = null;
        // Any query failure is swallowed and leaves count at 0; the cursor is closed either way.
        try {
            cursor = context.getContentResolver().query(filesUri,
                    null, sWhere, null,
                    null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

}
