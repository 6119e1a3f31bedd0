/*
 * Runs a compress or extract job in the background and reports bytes done against a total through
 * publishProgress. doInBackground settles the destination and writes it back into the TaskInfo. It
 * then walks the sources into a ZipOutputStream or reads the archive entry by entry, checking the
 * cancelled flag between entries. onPostExecute frees the running-task entry, opens the result
 * page and hands the TaskInfo to the listener.
 */
package com.fenlenex.filemanager.task;

import android.content.Intent;

import com.fenlenex.filemanager.activity.CompressAndExtractActivity;
import com.fenlenex.filemanager.singleton.RunningTaskMap;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.TaskInfo;
import com.github.junrar.Archive;
import com.github.junrar.rarfile.FileHeader;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Compress (34): the source files into the zip dstPath. Extract (35): the archive srcFile (zip,
 * tar or rar) into the folder dstPath. Without a dstPath the zip or folder is named after the
 * (first) file, beside it; "Keep both" leaves a folder of that name as it is and extracts into
 * base(1), base(2) ... Then the result page opens. Result codes: 0 done, -1 failed, -7
 * canceled.
 */
public class ArchiveTask extends BaseFileTask {
    private final TaskInfo info;
    private final boolean compress;
    private long done;
    private long total;

    public ArchiveTask(TaskInfo info) {
        super(info);
        this.info = info;
        // Base task type 34 means compress; any other type is treated as extract.
        compress = info.getBaseTaskType() == 34;
    }

    @Override
    protected Object doInBackground(Void... params) {
        List<FileInfo> sources = info.getSourceFileList();
        File first = compress ? sources.get(0).getFile() : info.getSrcFile().getFile();
        String name = first.getName();
        int dot = name.lastIndexOf('.');
        // base drops only the last extension, unless the dot is the first character: photos.tar.gz
        // becomes photos.tar, and .zip stays .zip.
        String base = dot > 0 ? name.substring(0, dot) : name;
        File dst = new File(info.getDstPath() != null ? info.getDstPath()
                : new File(first.getParentFile(), compress ? base + ".zip" : base).getPath());
        // Renaming happens only for an extraction without a given dstPath: if photos exists,
        // photos(1) is tried, then photos(2), until a name is free. A compress opens an existing
        // zip of the same name and overwrites it.
        for (int i = 1; !compress && info.getDstPath() == null && dst.exists(); i++) {
            dst = new File(first.getParentFile(), base + "(" + i + ")");
        }
        info.setDstPath(dst.getPath());
        try {
            if (compress) {
                try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(dst.toPath()))) {
                    for (FileInfo f : sources) {
                        // All sizes are summed before anything is written, so progress has its
                        // total from the first entry.
                        total += sizeOf(f.getFile());
                    }
                    for (FileInfo f : sources) {
                        zip(out, f.getFile(), f.getFile().getName());
                    }
                }
            } else {
                // Here the total is the archive's own length. Each step adds the compressed or
                // packed size for zip and rar entries, but the header's size for tar entries.
                total = first.length();
                // The type is the text after the last dot, lowercased. With no dot, dot is -1 and
                // the whole name is used, which matches neither rar nor tar and is read as a zip.
                extract(first, dst, name.substring(dot + 1).toLowerCase(Locale.US));
            }
            info.setResultCode(cancelled ? -7 : 0);
        } catch (Exception e) {
            e.printStackTrace();
            info.setResultCode(-1);
        }
        // A failed or canceled zip is deleted. An extraction keeps whatever it wrote, and its
        // folder, like a finished zip, is passed to folderHandler.
        if (compress && info.getResultCode() != 0) {
            dst.delete();
        } else {
            folderHandler.addPath(dst.getPath());
            folderHandler.clearPaths();
        }
        return info;
    }

    @Override
    protected void onPostExecute(Object result) {
        RunningTaskMap.removeRunningTask(info.getCreateTaskTime());
        // FLAG_ACTIVITY_NEW_TASK lets the page start from a non-Activity context. The extra is
        // compress_ or uncompress_ followed by succeed, or by unsucceed for any result other than
        // 0.
        context.startActivity(new Intent(context, CompressAndExtractActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("compress_or_uncompress", (compress ? "compress_" : "uncompress_")
                        + (info.getResultCode() == 0 ? "succeed" : "unsucceed")));
        if (listener != null) {
            listener.onTaskResult(info);
        }
    }

    @Override
    protected void onCancelled() {
        // The running-task entry is also cleared on cancel, so a canceled task leaves the map.
        RunningTaskMap.removeRunningTask(info.getCreateTaskTime());
        super.onCancelled();
    }

    private static long sizeOf(File f) {
        // A folder counts its own length plus the lengths of all its descendants.
        long size = f.length();
        File[] children = f.isDirectory() ? f.listFiles() : null;
        for (int i = 0; children != null && i < children.length; i++) {
            size += sizeOf(children[i]);
        }
        return size;
    }

    private void zip(ZipOutputStream out, File file, String entry) throws IOException {
        // This is checked on every call, so after a cancel the remaining files are skipped and the
        // stream is closed as it stands.
        if (cancelled) {
            return;
        }
        if (file.isDirectory()) {
            // Folder entries end in "/" and child names extend the parent's entry, so a source
            // folder Docs holding a.txt yields Docs/ and Docs/a.txt.
            out.putNextEntry(new ZipEntry(entry + "/"));
            File[] children = file.listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                zip(out, children[i], entry + "/" + children[i].getName());
            }
            return;
        }
        ZipEntry zipEntry = new ZipEntry(entry);
        zipEntry.setTime(file.lastModified());
        out.putNextEntry(zipEntry);
        Files.copy(file.toPath(), out);
        step(file.length(), entry);
    }

    private void extract(File archive, File dst, String type) throws Exception {
        if ("rar".equals(type)) {
            try (Archive rar = new Archive(archive)) {
                for (FileHeader h; !cancelled && (h = rar.nextFileHeader()) != null; ) {
                    File out = target(dst, h.getFileName().replace('\\', '/'), h.isDirectory());
                    if (out != null) {
                        try (OutputStream os = Files.newOutputStream(out.toPath())) {
                            rar.extractFile(h, os);
                        }
                    }
                    step(h.getFullPackSize(), h.getFileName());
                }
            }
        } else if ("tar".equals(type)) {
            try (TarArchiveInputStream in = new TarArchiveInputStream(Files.newInputStream(archive.toPath()))) {
                for (TarArchiveEntry e; !cancelled && (e = in.getNextEntry()) != null; ) {
                    File out = target(dst, e.getName(), e.isDirectory());
                    if (out != null) {
                        Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    step(e.getSize(), e.getName());
                }
            }
        } else {
            try (ZipFile zip = new ZipFile(archive)) {
                for (Enumeration<? extends ZipEntry> en = zip.entries(); !cancelled && en.hasMoreElements(); ) {
                    ZipEntry e = en.nextElement();
                    File out = target(dst, e.getName(), e.isDirectory());
                    if (out != null) {
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                    step(e.getCompressedSize(), e.getName());
                }
            }
        }
    }

    /** Makes the folders an entry needs; returns the file to write, or null for a folder. */
    private static File target(File dst, String name, boolean dir) throws IOException {
        File out = new File(dst, name);
        // Comparing canonical paths with a trailing separator rejects an entry such as ../x that
        // would land outside dst, and also a sibling like dst2 that only shares the prefix.
        if (!(out.getCanonicalPath() + File.separator).startsWith(dst.getCanonicalPath() + File.separator)) {
            throw new IOException("invalid entry " + name);
        }
        File folder = dir ? out : out.getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        return dir ? null : out;
    }

    private void step(long size, String name) {
        // done is cumulative, so each update carries the running sum, the total fixed earlier and
        // the entry name.
        done += size;
        publishProgress(new ProgressInfo(info, done, total, name));
    }
}
