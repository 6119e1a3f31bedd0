/*
 * Shows the files of one folder or category and turns the host's menu actions into file tasks.
 * Loading goes from loadFiles to reload, which rebuilds the cache entry on a background thread.
 * reload then hands off to showCached, which posts the list to the main thread and drops it if the
 * user has moved elsewhere by then. Paste, delete, rename, favorites and compress or extract each
 * build a TaskInfo with newTask and hand it to the application's task scheduler. Reports come back
 * through onTaskResult, which opens or closes the progress dialog and reloads when a task ends;
 * onResume passes this fragment to TaskResultHandler.getInstance and stores the result on the
 * application.
 */
package com.fenlenex.filemanager;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.b.a.task.CacheTask;
import com.b.a.task.CategoryCacheTask;
import com.b.a.task.PathCacheTask;
import com.fenlenex.filemanager.adapter.FileListAdapter2;
import com.fenlenex.filemanager.dialog.CommonDialogFragment;
import com.fenlenex.filemanager.dialog.DetailDialogFragment;
import com.fenlenex.filemanager.dialog.ProgressDialogHolder;
import com.fenlenex.filemanager.manager.FileCategory;
import com.fenlenex.filemanager.manager.FileInfoManager;
import com.fenlenex.filemanager.manager.FileListCache;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.manager.PrivacyController;
import com.fenlenex.filemanager.presenter.FileListView;
import com.fenlenex.filemanager.singleton.RunningTaskMap;
import com.fenlenex.filemanager.singleton.TaskResultHandler;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.SharedPreferenceUtils;
import com.fenlenex.filemanager.utils.TaskInfo;
import com.velvatra.view.CompressExtractDialog;
import com.ralsadex.mig.commonframework.thread.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A fragment showing one folder's or category's files, and the operations on them its host
 * asks for. Task results reach it through the application's TaskResultHandler.
 */
public class BaseFileFragment extends Fragment {
    /**
     * Shared application singleton: the current path, the file cache and the task scheduler all
     * live there, so every fragment instance sees the same place and the same tasks.
     */
    protected final FileManagerApplication app = FileManagerApplication.getInstance();
    protected final FileInfoManager fileInfoManager = app.fileInfoManager;
    /**
     * Handler on the main looper; the background loader posts list updates through it so the
     * adapter is only touched on the UI thread.
     */
    protected final Handler uiHandler = new Handler(Looper.getMainLooper());
    protected FileListAdapter2 adapter;
    /**
     * Progress dialog of a running task, null when none is shown; onTaskResult opens one only
     * while this is null, so at most one is open at a time.
     */
    private AlertDialog progressDialog;
    /**
     * Compress or extract task prepared in showArchiveDialog and submitted later by submitArchive;
     * kept across the name dialogs so a name chosen afterwards can still be applied to it.
     */
    private TaskInfo archiveTask;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the result handler follows whichever fragment came to the front
        // last.
        app.taskResultHandler = TaskResultHandler.getInstance(this);
    }

    /** Opens a folder (category -1) or a category (path null). */
    public void loadFiles(String path, int category) {
        // The shared position is set before reload, which reads the key through
        // FileListCache.currentKey and the category from FileCategory.
        app.currentPath = path;
        FileCategory.currentCategory = category;
        // For example loadFiles("/sdcard/DCIM", -1) gives locationType 2 and a path load, while
        // loadFiles(null, 4) gives locationType 1 and a category load.
        FileCategory.locationType = category == -1 ? 2 : 1;
        reload();
    }

    /** Builds the list on screen again from disk or the media database. */
    public void reload() {
        // Captured on the calling thread, so a later change of place does not change which list
        // this load rebuilds.
        final int category = FileCategory.currentCategory;
        final String key = FileListCache.currentKey();
        // A null key queues no background work and leaves the list as it is.
        if (key == null) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Locks on CacheTask.class so this rebuild does not interleave with other code
                // that locks the same class.
                synchronized (CacheTask.class) {
                    // The old entry is dropped first, so the task below fills the cache afresh
                    // instead of leaving a stale list in place.
                    app.fileCache.removeCache(key);
                    // Any category other than -1 is read by CategoryCacheTask; -1 means a folder,
                    // read by PathCacheTask with the key as its path.
                    if (category != -1) {
                        new CategoryCacheTask(app, category, null).run();
                    } else {
                        new PathCacheTask(app, key, null).run();
                    }
                }
                // Outside the lock, since only a cache read and a post to the UI thread follow.
                showCached(key);
            }
        });
    }

    /** Shows the cached list of the folder or category, unless another place is on screen by then. */
    protected void showCached(final String key) {
        // Read on the caller's thread; a null key or a missing cache entry leaves files null.
        final List<FileInfo> files = key == null ? null : app.fileCache.get(key);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // If the user went to another folder or category while this list was being built,
                // the result is dropped instead of replacing what is on screen.
                if (!TextUtils.equals(key, FileListCache.currentKey())) {
                    return;
                }
                fileInfoManager.setFileList(files);
                if (adapter != null) {
                    adapter.refresh();
                }
            }
        });
    }

    /** Goes to the parent folder; false at a storage root or in a category. */
    public boolean navigateUp() {
        // Refuses when the place is not a path, such as a category or the storage list, or when
        // the current path is one ObserverManager reports as observed.
        if (!CommonUtils.isPathMode(app.currentPath) || ObserverManager.getInstance().isObserved(app.currentPath)) {
            return false;
        }
        // Opens the parent as a folder; category -1 keeps reload on the path branch.
        loadFiles(new File(app.currentPath).getParent(), -1);
        return true;
    }

    public void search(String keyword) {
        fileInfoManager.setSearchKeyword(keyword);
        if (adapter != null) {
            // A null or empty keyword puts the list back to status 1, and any other keyword to
            // status 3, the searching status.
            adapter.changeStatus(keyword == null || keyword.isEmpty() ? 1 : 3);
            adapter.refresh();
        }
    }

    /** 0 name, 1 newest, 2 largest, 3 extension; folders stay first. */
    public void setSortType(int sortType) {
        // The order is saved before the refresh that redraws the list.
        SharedPreferenceUtils.changePrefsSortBy(app, sortType);
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public void setShowHidden(boolean show) {
        // Kept on the application for code that reads app.showHidden, and in preferences so it
        // outlasts the process.
        app.showHidden = show;
        SharedPreferenceUtils.changePrefsShowHidden(app, show);
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public void setViewMode(String viewBy) {
        if (adapter != null) {
            adapter.setViewBy(viewBy);
        }
    }

    public void enterSelectMode() {
        if (adapter != null) {
            adapter.changeStatus(2);
        }
    }

    public void selectAll() {
        if (adapter != null) {
            // Toggles the whole list: if every row is chosen all become unchosen, otherwise all
            // become chosen.
            adapter.setAllSelected(!adapter.isAllSelected());
        }
    }

    public void dismissMenu() {
        if (adapter != null && adapter.popupWindow != null) {
            adapter.popupWindow.dismiss();
        }
    }

    public List<String> getSelectedPaths() {
        // Never null: with no adapter the list comes back empty.
        List<String> paths = new ArrayList<>();
        if (adapter != null) {
            for (FileInfo f : adapter.getActionFiles()) {
                paths.add(f.getFileAbsolutePath());
            }
        }
        return paths;
    }

    /** Remembers the chosen files for a paste: 1 copies them, 2 moves them. */
    public void markToPaste(int type) {
        // The files and the copy or move type go into the shared FileInfoManager, so the paste can
        // happen later in another folder; the list then goes to status 6.
        fileInfoManager.setPasteFiles(adapter.getActionFiles(), type);
        adapter.changeStatus(6);
    }

    public void paste() {
        // Does nothing without marked files or when no folder is open, because currentPath is null
        // in a category or on the storage list.
        if (fileInfoManager.hasPasteFiles() && app.currentPath != null) {
            // The paste type stored by markToPaste, 1 or 2, becomes the task type.
            TaskInfo info = newTask(fileInfoManager.getPasteType(), fileInfoManager.getPasteFiles());
            info.setDstPath(app.currentPath);
            // Cleared before submitting, so a second paste does not repeat the same copy or move.
            fileInfoManager.clearPasteFiles();
            app.taskScheduler.submit(info);
        }
    }

    /** Asks before deleting (5). */
    public void showDialog(int id) {
        // Only id 5 is handled; any other id shows nothing.
        if (id == 5) {
            CommonDialogFragment.newInstance(getFragmentManager(),
                    getString(R.string.delete_confirm, adapter.getActionFiles().size()), "DeleteDialogTag").showDialog();
        }
    }

    public void deleteSelected() {
        // Task type 5 deletes the chosen files.
        app.taskScheduler.submit(newTask(5, adapter.getActionFiles()));
    }

    public void showRenameDialog(String query) {
        final List<FileInfo> files = adapter.getActionFiles();
        // Only a single chosen file can be renamed; zero or several files leave without a dialog.
        if (files.size() != 1) {
            return;
        }
        final EditText name = new EditText(getActivity());
        name.setText(files.get(0).getFileName());
        new AlertDialog.Builder(getActivity()).setTitle(R.string.rename).setView(name)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so a name of spaces alone becomes empty and rename refuses it.
                        rename(files.get(0), name.getText().toString().trim());
                    }
                }).show();
    }

    public void rename(FileInfo file, String newName) {
        // Rejects an empty name and any name containing a slash, which would point into another
        // folder.
        if (newName.isEmpty() || newName.contains("/")) {
            Toast.makeText(app, R.string.invalid_name, Toast.LENGTH_SHORT).show();
            return;
        }
        TaskInfo info = newTask(3, null);
        info.setSrcFile(file);
        // The target stays in the same folder: renaming /sdcard/a.txt to b.txt gives
        // /sdcard/b.txt.
        info.setDstPath(new File(file.getFile().getParentFile(), newName).getPath());
        app.taskScheduler.submit(info);
    }

    public void showDetails() {
        List<FileInfo> files = adapter.getActionFiles();
        // With several files chosen, only the first one's details are shown.
        if (files.isEmpty()) {
            return;
        }
        FileInfo f = files.get(0);
        DetailDialogFragment.newInstance(app, getFragmentManager(), f.getFileName(),
                Arrays.asList(getString(R.string.detail_path), getString(R.string.detail_size), getString(R.string.detail_modified)),
                Arrays.asList(f.getFileAbsolutePath(), f.getFileSizeStr(),
                        CommonUtils.getSystemDateFormat(app).format(f.getFileLastModifiedTime()))).showDialog();
    }

    public void share() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (FileInfo f : adapter.getActionFiles()) {
            // Folders are skipped, so a selection of folders alone shares nothing.
            if (!f.isDirectory()) {
                uris.add(Uri.fromFile(f.getFile()));
            }
        }
        if (uris.isEmpty()) {
            return;
        }
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE).setType("*/*");
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    /** Adds (true) or removes the chosen files to or from the favorites. */
    public void setFavorite(boolean add) {
        // Task type 21 adds to the favorites, 22 removes.
        app.taskScheduler.submit(newTask(add ? 21 : 22, adapter.getActionFiles()));
    }

    /** Puts a home-screen shortcut that opens the chosen folder. */
    public void addShortcut() {
        List<FileInfo> files = adapter.getActionFiles();
        if (files.isEmpty()) {
            return;
        }
        // Only the first chosen file is used, and setPackage makes the shortcut open in this app.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.fromFile(files.get(0).getFile()))
                .setPackage(app.getPackageName());
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, open)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, files.get(0).getFileName());
        // Sent to the launcher's install action; nothing here checks whether a shortcut was
        // actually made.
        app.sendBroadcast(install);
    }

    /** Leaves the chosen files unchosen. */
    public void clearChecked() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    public void exitEditMode() {
        // The selection is cleared before going back to status 1, so no old choices remain when
        // select mode is entered again.
        clearChecked();
        if (adapter != null) {
            adapter.changeStatus(1);
        }
    }

    public boolean isAllSelected() {
        return adapter != null && adapter.isAllSelected();
    }

    public List<String> getSelectedNames() {
        List<String> names = new ArrayList<>();
        for (String path : getSelectedPaths()) {
            // Keeps only the last part of each path: /sdcard/DCIM/a.jpg gives a.jpg.
            names.add(new File(path).getName());
        }
        return names;
    }

    /** The list starts searching (status 3). */
    public void prepareSearch() {
        if (adapter != null) {
            adapter.changeStatus(3);
        }
    }

    /** Tells a host that shows the selection (FileListView) what is chosen now. */
    protected void notifySelection() {
        if (getActivity() instanceof FileListView) {
            // Every flag is true when anything is chosen, except the sixth, which needs exactly
            // one chosen file.
            int n = adapter.getSelectedCount();
            ((FileListView) getActivity()).updateMenuState(n, n > 0, n > 0, n > 0, n > 0, n == 1, n > 0);
        }
    }

    /** Makes the chosen files private, then the host goes back to the private categories. */
    public void confirmAdd() {
        PrivacyController controller = new PrivacyController(app);
        controller.getPrivacyHelper();
        // Marks the chosen paths private; unlike setPrivate, this does not reload, because the
        // host goes back right after.
        controller.markPrivate(new ArrayList<>(getSelectedPaths()));
        getActivity().onBackPressed();
    }

    /** Asks before making the chosen files public again. */
    public void requestRemovePrivate() {
        // The text carries the number of chosen files.
        CommonDialogFragment.newInstance(getFragmentManager(),
                getString(R.string.remove_private_confirm, adapter.getActionFiles().size()), "removeprivateDialogTag").showDialog();
    }

    public void removePrivate() {
        setPrivate(false);
    }

    /** Marks the chosen files private (the main screen's Move to private) or public, then reloads. */
    public void setPrivate(boolean mark) {
        PrivacyController controller = new PrivacyController(app);
        controller.getPrivacyHelper();
        if (mark) {
            controller.markPrivate(new ArrayList<>(getSelectedPaths()));
        } else {
            controller.unmarkPrivate(new ArrayList<>(getSelectedPaths()));
        }
        // Leaves select mode, then reloads so the list reflects the changed files.
        exitEditMode();
        reload();
    }

    /** The progress dialog's Cancel stops its task. */
    public void onDialogClick(int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Cancels by the stored creation time, the value the scheduler is given to find the
            // task.
            app.taskScheduler.cancel(app.createTaskTime);
        }
    }

    /**
     * Compress (34) or extract (35) the chosen file once the dialog is confirmed (the flag names
     * the dialog for its report). A zip or folder of that name already there asks for another
     * name; an extract may also keep it.
     */
    public void showArchiveDialog(final int type) {
        // Type 34 sets the flag to 18 and any other type sets it to 17.
        app.callscreenFlag = type == 34 ? 18 : 17;
        final CompressExtractDialog dialog = new CompressExtractDialog(getActivity());
        dialog.setMode(type == 34 ? R.string.files_compress : R.string.extract);
        dialog.setListener(new CompressExtractDialog.PathChoiceListener() {
            @Override
            public void onChoose(int mode, String path) {
                dialog.dismiss();
                // The task is built only when the user confirms, from the files chosen at that
                // moment.
                archiveTask = newTask(type, adapter.getActionFiles());
                // Only the first chosen file gives the archive its name and place.
                FileInfo first = archiveTask.getSourceFileList().get(0);
                archiveTask.setSrcFile(first);
                // Strips the last extension only when a character comes before the dot:
                // "photo.tar.gz" gives "photo.tar", "a.b" gives "a", while ".nomedia" and "notes"
                // stay as they are.
                String base = first.getFileName().replaceFirst("(.)\\.[^.]*$", "$1");
                // Checks the default target beside the file: for /sdcard/a.txt, a compress checks
                // /sdcard/a.zip and an extract checks the folder /sdcard/a.
                if (new File(first.getFile().getParent(), type == 34 ? base + ".zip" : base).exists()) {
                    CommonDialogFragment.newInstance(getFragmentManager(), null,
                            type == 34 ? "CompressRenameDialogTag" : "ExtractNameExistDialogTag").showDialog();
                } else {
                    // No conflict, so the task goes with its default destination.
                    submitArchive(null);
                }
            }
        });
        dialog.show();
    }

    /**
     * Starts the compress or extract asked last; a name puts the zip or folder beside the file
     * under it. An empty name is refused, and a name already there asks again.
     */
    public void submitArchive(String name) {
        // A null name, from no conflict or from keeping an existing extract folder, submits with
        // no destination set.
        if (name != null) {
            File dst = new File(archiveTask.getSrcFile().getFile().getParent(), name);
            // An empty name is refused; archiveTask stays in place so another name can still be
            // given.
            if (name.isEmpty()) {
                Toast.makeText(app, R.string.invalid_name, Toast.LENGTH_SHORT).show();
                return;
            } else if (dst.exists()) {
                CommonDialogFragment.newInstance(getFragmentManager(), null,
                        archiveTask.getBaseTaskType() == 34 ? "CompressRenameDialogTag" : "ExtractNameExistDialogTag").showDialog();
                return;
            }
            archiveTask.setDstPath(dst.getPath());
        }
        app.taskScheduler.submit(archiveTask);
    }

    private TaskInfo newTask(int type, List<FileInfo> files) {
        // Each task here gets its type and source list; rename passes null and sets a single
        // source file instead.
        TaskInfo info = new TaskInfo(app, null, type);
        info.setSourceFileList(files);
        return info;
    }

    /**
     * Task results: 33 a cached list changed, 24 progress, 25 an error, and the operations, once
     * as they start (still running) and once as they end.
     */
    public void onTaskResult(TaskInfo info) {
        switch (info.getBaseTaskType()) {
            case 33:
                // A changed cache redraws only when the adapter mode is 2; showCached still skips
                // the result if the place changed meanwhile.
                if (info.getAdapterMode() == 2) {
                    showCached(FileListCache.currentKey());
                }
                break;
            case 24:
                // Needs an open progress bar and a positive total, so a zero total never divides;
                // 300 of 1200 gives 300*100/1200 = 25 percent.
                if (ProgressDialogHolder.firstTaskProgress != null && info.getProgressInfo().getTotal() > 0) {
                    ProgressDialogHolder.firstTaskProgress.setProgress(
                            (int) (info.getProgressInfo().getProgress() * 100 / info.getProgressInfo().getTotal()));
                    ProgressDialogHolder.firstTaskText.setText(info.getProgressInfo().getFileName());
                }
                break;
            case 25:
                Toast.makeText(app, R.string.operation_failed, Toast.LENGTH_SHORT).show();
                break;
            default:
                // Still registered as running means this is the start report: it opens the
                // progress dialog once, only for filters that call for a horizontal bar, and
                // returns without reloading.
                if (RunningTaskMap.getRunningTask(info.getCreateTaskTime()) != null) {
                    if (progressDialog == null && getActivity() != null && CommonUtils.isShowHorizontalProgressBar(info.getFileFilter())) {
                        progressDialog = ProgressDialogHolder.createDialog(getActivity(), info);
                        progressDialog.show();
                    }
                    return;
                }
                // End report: the dialog closes, and null lets the next task open a new one.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // Negative result codes count as failures, except -7, which shows no message.
                if (info.getResultCode() < 0 && info.getResultCode() != -7) {
                    Toast.makeText(app, R.string.operation_failed, Toast.LENGTH_SHORT).show();
                }
                if (adapter != null) {
                    // The selection is reset by task type, then the list goes back to status 1 and
                    // reloads to pick up the files the task changed.
                    adapter.resetSelection(info.getBaseTaskType());
                    adapter.changeStatus(1);
                }
                reload();
                break;
        }
    }
}
