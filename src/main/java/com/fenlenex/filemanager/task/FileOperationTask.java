/*
 * Runs one file operation, chosen by the task type in TaskInfo, on a background thread and stores
 * its result code back on that same TaskInfo. onPostExecute then removes the task from
 * RunningTaskMap by its creation time and hands the TaskInfo to the listener. For paste (1 and 2),
 * run first checks every source against the target and sums their sizes into total. It then moves
 * or copies each source under a free name, and copy adds to done and publishes progress after
 * every buffer. delete records each path with taskHandler, children before parents, before
 * removing it.
 */
package com.fenlenex.filemanager.task;

import com.fenlenex.filemanager.manager.FavoriteFileManager;
import com.fenlenex.filemanager.singleton.RunningTaskMap;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.TaskInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The operations on files: paste copied (1) or cut (2) files into dstPath, rename srcFile to
 * dstPath (3), make the folder dstPath (4), delete (5), add (21) or remove (22) favorites. The
 * media database and the favorites follow each change. Result codes: 0 done, -1 failed, -2 the
 * target is inside the source, -7 canceled.
 */
public class FileOperationTask extends BaseFileTask {
    /**
     * Kept here so run can read the type, sources and target and doInBackground can store the
     * result.
     */
    private final TaskInfo info;
    /**
     * Bytes written so far, summed across all sources of this run; progress is reported as done of
     * total.
     */
    private long done;
    /**
     * Summed from every source before any copying starts, so the progress bar has a fixed end.
     */
    private long total;

    public FileOperationTask(TaskInfo info) {
        super(info);
        this.info = info;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            // An IOException from copy or delete becomes -1; a cancel shows up as -7 from run
            // instead.
            info.setResultCode(run(info.getSourceFileList(), info.getDstPath()));
        } catch (IOException e) {
            e.printStackTrace();
            info.setResultCode(-1);
        }
        return info;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Dropping the entry here lets TaskScheduler.updateTask discard the TaskInfo afterwards.
        RunningTaskMap.removeRunningTask(info.getCreateTaskTime());
        if (listener != null) {
            listener.onTaskResult(info);
        }
    }

    @Override
    protected void onCancelled() {
        // onPostExecute is not called after a cancel, so the entry is removed here and the
        // listener gets no result.
        RunningTaskMap.removeRunningTask(info.getCreateTaskTime());
        super.onCancelled();
    }

    private int run(List<FileInfo> sources, String dst) throws IOException {
        List<String> paths = new ArrayList<>();
        // A null list leaves paths empty, which the rename (3) and new folder (4) cases do not
        // use.
        if (sources != null) {
            for (FileInfo f : sources) {
                paths.add(f.getFileAbsolutePath());
            }
        }
        switch (info.getBaseTaskType()) {
            case 1:
            case 2:
                for (String p : paths) {
                    // Checks every source before anything changes: pasting "/a" into "/a/b" gives
                    // -2, while "/ab" does not match because of the added "/".
                    if (dst.equals(p) || dst.startsWith(p + "/")) {
                        return -2;
                    }
                    total += sizeOf(new File(p));
                }
                for (String p : paths) {
                    File src = new File(p);
                    // Pasting "a.txt" into a folder that already has it writes "a (1).txt", so
                    // nothing is overwritten.
                    File target = freeName(new File(dst, src.getName()));
                    // For cut, a rename is tried first, and copy then delete is used when renameTo
                    // returns false.
                    if (info.getBaseTaskType() == 2 && src.renameTo(target)) {
                        // A rename publishes no progress, so done does not grow for this source.
                        fileInfoManager.updateMediaPath(target.getPath(), p, true);
                    } else {
                        copy(src, target);
                        // The source is deleted only when its copy finished; after a cancel it is
                        // kept.
                        if (info.getBaseTaskType() == 2 && !cancelled) {
                            delete(src);
                            taskHandler.clearPaths();
                        }
                    }
                    folderHandler.addPath(target.getPath());
                }
                folderHandler.clearPaths();
                // Sources finished before a cancel stay in place; the whole run still reports -7.
                return cancelled ? -7 : 0;
            case 3:
                String src = info.getSrcFile().getFileAbsolutePath();
                // An existing target is never replaced: it gives -1, as does a failed rename.
                if (new File(dst).exists() || !new File(src).renameTo(new File(dst))) {
                    return -1;
                }
                fileInfoManager.updateMediaPath(dst, src, false);
                return 0;
            case 4:
                // mkdirs returns false when dst already exists, so an existing folder gives -1;
                // missing parents are created too.
                if (!new File(dst).mkdirs()) {
                    return -1;
                }
                fileInfoManager.scanFile(dst);
                return 0;
            case 5:
                // An IOException here stops at that path, and the paths deleted before it stay
                // deleted.
                for (String p : paths) {
                    delete(new File(p));
                }
                taskHandler.clearPaths();
                return 0;
            case 21:
                new FavoriteFileManager(context).addFavorites(paths);
                return 0;
            case 22:
                new FavoriteFileManager(context).removeFavorites(paths);
                return 0;
            default:
                return -1;
        }
    }

    /** "a.txt" taken gives "a (1).txt", then "a (2).txt" ... */
    private static File freeName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading dot in the base: ".nomedia" becomes ".nomedia (1)", and
        // "x.tar.gz" becomes "x.tar (1).gz".
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        // Counts up from 1 until a name is free: with "a.txt" and "a (1).txt" taken, the result is
        // "a (2).txt".
        for (int i = 1; file.exists(); i++) {
            file = new File(file.getParentFile(), base + " (" + i + ")" + ext);
        }
        return file;
    }

    private static long sizeOf(File f) {
        long size = f.length();
        // listFiles returns null for a folder it cannot read, and that folder then counts only its
        // own length.
        File[] children = f.isDirectory() ? f.listFiles() : null;
        for (int i = 0; children != null && i < children.length; i++) {
            size += sizeOf(children[i]);
        }
        return size;
    }

    private void copy(File src, File dst) throws IOException {
        // Checked at every entry, so after a cancel the remaining files are skipped.
        if (cancelled) {
            return;
        }
        if (src.isDirectory()) {
            // Thrown failures end the run with result -1.
            if (!dst.mkdirs()) {
                throw new IOException("cannot create " + dst);
            }
            File[] children = src.listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                copy(children[i], new File(dst, children[i].getName()));
            }
            return;
        }
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = Files.newInputStream(src.toPath()); OutputStream out = Files.newOutputStream(dst.toPath())) {
            // Stops at the end of the stream or at a cancel; each 64 KiB chunk publishes progress
            // under the source's name.
            for (int n; (n = in.read(buffer)) > 0 && !cancelled; ) {
                out.write(buffer, 0, n);
                done += n;
                publishProgress(new ProgressInfo(info, done, total, src.getName()));
            }
        }
        Files.setLastModifiedTime(dst.toPath(), Files.getLastModifiedTime(src.toPath()));
        if (cancelled) {
            // Removes the partly written file; folders created before the cancel stay.
            Files.deleteIfExists(dst.toPath());
        }
    }

    private void delete(File file) throws IOException {
        // Children go first so each folder is empty when Files.deleteIfExists reaches it.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        taskHandler.addPath(file.getPath());
        Files.deleteIfExists(file.toPath());
    }
}
