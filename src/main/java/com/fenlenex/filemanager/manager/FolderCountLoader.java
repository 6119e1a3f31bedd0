package com.fenlenex.filemanager.manager;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.task.BaseFileTask;
import com.fenlenex.filemanager.task.FolderCountTask;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the items of the folder rows of a list in the background, one callback per row.
 */
public class FolderCountLoader {
    private static final FolderCountLoader INSTANCE = new FolderCountLoader();

    public interface Callback {
        /** Called on the worker thread: the row in getCategoryIndex, its count in getSearchContent. */
        void onCount(TaskInfo taskInfo);
    }

    public static FolderCountLoader getInstance() {
        return INSTANCE;
    }

    public void load(Callback callback, List<FileInfo> rows) {
        TaskInfo info = new TaskInfo(FileManagerApplication.getInstance(), null, 18);
        info.setFolderCountCallback(callback);
        info.setSourceFileList(new ArrayList<>(rows));
        FolderCountTask.getInstance(info, true).executeOnExecutor(BaseFileTask.THREAD_POOL_EXECUTOR);
    }
}
